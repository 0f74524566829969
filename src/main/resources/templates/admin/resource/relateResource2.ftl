<#-- ResourceController.relateResource2 -->
<#include "/common/page.ftl">
<@page title="admin/resource/relateResource2" names=["showAllRoleNode", "operationList", "resourceID", "systemName", "tenantListId", "systemListId"]/>
