<#-- RolePermissionController.authorize -->
<#include "/common/page.ftl">
<@page title="admin/rolePermission/authorize" names=["roleNodeID"]/>
