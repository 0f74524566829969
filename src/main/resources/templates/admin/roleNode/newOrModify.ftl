<#-- RoleNodeController.newOrModify -->
<#include "/common/page.ftl">
<@page title="admin/roleNode/newOrModify" names=["systemName", "proCodeList", "systemCnName", "roleNode", "type", "parentID", "tenantID", "IdEnabled"]>
<form method="post" action="${request.contextPath}/admin/roleNode/saveOrUpdate">
<input type="hidden" name="id" value="${(roleNode.id)!}">
<input type="hidden" name="parentID" value="${parentID!((roleNode.parentID)!'')}">
<input type="hidden" name="type" value="${type!((roleNode.type)!'')}">
<input type="hidden" name="systemName" value="${(systemName)!}">
<input type="hidden" name="systemCnName" value="${(systemCnName)!}">
<input type="hidden" name="tenantID" value="${(tenantID)!}">
<p><label>名称 <input name="name" value="${(roleNode.name)!}"></label></p>
<p><label>描述 <input name="description" value="${(roleNode.description)!}"></label></p>
<p><button type="submit">保存</button></p>
</form>
</@page>
