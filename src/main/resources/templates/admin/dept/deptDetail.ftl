<#-- DeptController.deptDetail -->
<#include "/common/page.ftl">
<@page title="admin/dept/deptDetail" names=["dept", "leaderList", "managerList"]/>
