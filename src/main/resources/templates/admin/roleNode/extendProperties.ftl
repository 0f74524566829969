<#-- RoleNodeController.extendProperties -->
<#include "/common/page.ftl">
<@page title="admin/roleNode/extendProperties" names=["roleNodeID", "properties"]/>
