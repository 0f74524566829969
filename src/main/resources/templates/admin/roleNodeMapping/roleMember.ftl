<#-- RoleNodeMappingController.listByRoleNodeID -->
<#include "/common/page.ftl">
<@page title="admin/roleNodeMapping/roleMember" names=["roleNodeID", "roleMemberList"]/>
