<#-- PermissionDisplayController.rolePermissionListPage -->
<#include "/common/page.ftl">
<@page title="permissionDisplay/permissionPage" names=["personID", "systemName", "isSystem", "roleParentID"]/>
