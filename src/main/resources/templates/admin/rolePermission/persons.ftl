<#-- RolePermissionController.getRelatePerson -->
<#include "/common/page.ftl">
<@page title="admin/rolePermission/persons" names=["name", "DN", "personList"]/>
