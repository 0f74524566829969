<#-- RoleNodeController.detailByAppId -->
<#include "/common/page.ftl">
<@page title="admin/roleNode/detailByAppId" names=["roleNode"]/>
