<#-- PermissionDisplayController.showPersons -->
<#include "/common/page.ftl">
<@page title="permissionDisplay/persons" names=["id", "name", "permissionCount", "personList"]/>
