<#-- DeptController.newOrModify -->
<#include "/common/page.ftl">
<@page title="admin/dept/newOrModify" names=["dept", "proCodeList", "parentID", "IdEnabled"]>
<form method="post" action="${request.contextPath}/admin/dept/saveOrUpdate">
<input type="hidden" name="id" value="${(dept.id)!}">
<input type="hidden" name="parentID" value="${parentID!((dept.parentID)!'')}">
<p><label>名称 <input name="name" value="${(dept.name)!}"></label></p>
<p><label>是否委办局（true/false） <input name="bureau" value="${(dept.bureau?c)!}"></label></p>
<p><label>描述 <input name="description" value="${(dept.description)!}"></label></p>
<p><button type="submit">保存</button></p>
</form>
</@page>
