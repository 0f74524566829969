<#-- RoleNodeController.roleIndex -->
<#include "/common/page.ftl">
<@page title="admin/roleNode/roleIndex" names=[]/>
