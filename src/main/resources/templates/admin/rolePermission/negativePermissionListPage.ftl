<#-- RolePermissionController.negativePermissionListPage -->
<#include "/common/page.ftl">
<@page title="admin/rolePermission/negativePermissionListPage" names=["roleNodeID", "operationList"]/>
