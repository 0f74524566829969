<#-- DeptController.orderDepts -->
<#include "/common/page.ftl">
<@page title="admin/dept/orderDepts" names=["parentID", "deptList"]/>
