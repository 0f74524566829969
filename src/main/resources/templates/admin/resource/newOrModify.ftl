<#-- ResourceController.newOrModify -->
<#include "/common/page.ftl">
<@page title="admin/resource/newOrModify" names=["proCodeList", "y9resource", "parentID", "systemName", "IdEnabled"]>
<form method="post" action="${request.contextPath}/admin/resource/saveOrUpdate">
<input type="hidden" name="id" value="${(y9resource.id)!}">
<input type="hidden" name="parentID" value="${parentID!((y9resource.parentID)!'')}">
<input type="hidden" name="systemName" value="${systemName!((y9resource.systemName)!'')}">
<p><label>名称 <input name="name" value="${(y9resource.name)!}"></label></p>
<p><label>链接 <input name="url" value="${(y9resource.url)!}"></label></p>
<p><label>资源类型 <input name="resourceType" value="${(y9resource.resourceType)!}"></label></p>
<p><label>是否菜单（1/0） <input name="isMenu" value="${(y9resource.isMenu)!}"></label></p>
<p><label>继承父资源权限（1/0） <input name="inherent" value="${(y9resource.inherent)!}"></label></p>
<p><button type="submit">保存</button></p>
</form>
</@page>
