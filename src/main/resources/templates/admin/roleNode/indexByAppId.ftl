<#-- RoleNodeController.indexByAppId -->
<#include "/common/page.ftl">
<@page title="admin/roleNode/indexByAppId" names=["AppId"]/>
