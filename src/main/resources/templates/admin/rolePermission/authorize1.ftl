<#-- RolePermissionController.authorize1 -->
<#include "/common/page.ftl">
<@page title="admin/rolePermission/authorize1" names=["roleNodeID", "systemName"]/>
