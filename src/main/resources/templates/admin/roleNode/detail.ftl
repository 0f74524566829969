<#-- RoleNodeController.detail -->
<#include "/common/page.ftl">
<@page title="admin/roleNode/detail" names=["roleNode"]/>
