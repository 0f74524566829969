<#-- RolePermissionController.orgList -->
<#include "/common/page.ftl">
<@page title="admin/rolePermission/index" names=[]/>
