<#-- RoleNodeMappingController.addRoleNodes -->
<#include "/common/page.ftl">
<@page title="admin/roleNodeMapping/addRoleNodes" names=["tenantListId", "systemListId"]/>
