<#-- RolePermissionController.authorize2 -->
<#include "/common/page.ftl">
<@page title="admin/rolePermission/authorize2" names=["roleNodeID", "systemName"]/>
