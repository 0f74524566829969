<#-- RoleNodeController.orderRoleNodeSort, RoleNodeController.orderRoleNodes -->
<#include "/common/page.ftl">
<@page title="admin/roleNode/orderRoleNodes" names=["parentID", "roleNodeList"]/>
