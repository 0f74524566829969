<#-- OrgController.treeDept -->
<#include "/common/page.ftl">
<@page title="admin/org/treeDept" names=[]/>
