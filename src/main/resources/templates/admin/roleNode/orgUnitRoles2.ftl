<#-- RoleNodeController.listAllByOrgUnitID2 -->
<#include "/common/page.ftl">
<@page title="admin/roleNode/orgUnitRoles2" names=["orgUnitID", "roleList"]/>
