<#-- DeptController.newOrModifyProperty -->
<#include "/common/page.ftl">
<@page title="admin/dept/property" names=["key", "value"]/>
