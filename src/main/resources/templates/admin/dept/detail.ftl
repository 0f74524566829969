<#-- DeptController.detail -->
<#include "/common/page.ftl">
<@page title="admin/dept/detail" names=["dept", "leaderList", "managerList"]/>
