<#-- DeptController.newOrModify -->
<#include "/common/page.ftl">
<@page title="admin/dept/newOrModify" names=["dept", "proCodeList", "parentID", "IdEnabled"]/>
