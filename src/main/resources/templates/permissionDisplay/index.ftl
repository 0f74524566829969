<#-- PermissionDisplayController.index -->
<#include "/common/page.ftl">
<@page title="permissionDisplay/index" names=[]/>
