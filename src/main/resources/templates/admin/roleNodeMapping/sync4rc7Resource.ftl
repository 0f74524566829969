<#-- RoleNodeMappingController.forwardSync4rc7Resource -->
<#include "/common/page.ftl">
<@page title="admin/roleNodeMapping/sync4rc7Resource" names=["roleNodeID"]/>
