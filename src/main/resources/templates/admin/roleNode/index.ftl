<#-- RoleNodeController.index -->
<#include "/common/page.ftl">
<@page title="admin/roleNode/index" names=["tenantListId", "systemListId"]/>
