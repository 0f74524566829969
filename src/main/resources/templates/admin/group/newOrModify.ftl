<#-- GroupController.newOrModify -->
<#include "/common/page.ftl">
<@page title="admin/group/newOrModify" names=["group", "proCodeList", "parentID", "IdEnabled"]>
<form method="post" action="${request.contextPath}/admin/group/saveOrUpdate">
<input type="hidden" name="id" value="${(group.id)!}">
<input type="hidden" name="parentID" value="${parentID!((group.parentID)!'')}">
<p><label>名称 <input name="name" value="${(group.name)!}"></label></p>
<p><label>描述 <input name="description" value="${(group.description)!}"></label></p>
<p><button type="submit">保存</button></p>
</form>
</@page>
