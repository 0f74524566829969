<#-- RoleNodeController.newOrModify -->
<#include "/common/page.ftl">
<@page title="admin/roleNode/newOrModify" names=["systemName", "proCodeList", "systemCnName", "roleNode", "type", "parentID", "tenantID", "IdEnabled"]/>
