<#-- RolePermissionController.operationAuthorize -->
<#include "/common/page.ftl">
<@page title="admin/rolePermission/operationAuthorize" names=["roleNodeID", "operationList", "systemName", "negative"]/>
