<#-- RoleNodeController.newOrModifyProperty -->
<#include "/common/page.ftl">
<@page title="admin/roleNode/property" names=["key", "value"]/>
