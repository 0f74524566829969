<#-- RoleNodeController.listByOrgUnitID -->
<#include "/common/page.ftl">
<@page title="admin/roleNode/orgUnitRoles" names=["orgUnitID", "roleList"]/>
