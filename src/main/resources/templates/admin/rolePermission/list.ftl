<#-- RolePermissionController.listByRoleNodeID -->
<#include "/common/page.ftl">
<@page title="admin/rolePermission/list" names=["roleNodeID", "operationList"]/>
