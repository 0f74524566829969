<#-- DeptController.extendProperties -->
<#include "/common/page.ftl">
<@page title="admin/dept/extendProperties" names=["deptID", "properties"]/>
