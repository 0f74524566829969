<#-- PermissionDisplayController.getSystemName -->
<#include "/common/page.ftl">
<@page title="permissionDisplay/role" names=["ID", "name", "systemName", "count", "roleList"]/>
