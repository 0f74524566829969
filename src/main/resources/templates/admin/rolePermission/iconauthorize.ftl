<#-- RolePermissionController.iconauthorize -->
<#include "/common/page.ftl">
<@page title="admin/rolePermission/iconauthorize" names=["roleNodeID", "operationList", "negative"]/>
