<#-- OrgController.index -->
<#include "/common/page.ftl">
<@page title="admin/center" names=[]>
<ul>
<li><a href="${request.contextPath}/admin/org/list">组织机构列表</a></li>
<li><a href="${request.contextPath}/admin/org/newOrModify">新建组织机构</a></li>
</ul>
</@page>
