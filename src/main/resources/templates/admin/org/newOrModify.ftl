<#-- OrgController.newOrModify -->
<#include "/common/page.ftl">
<@page title="admin/org/newOrModify" names=["org", "type", "proCodeList", "orgTypeList", "principalIDTypeList", "IdEnabled"]>
<form method="post" action="${request.contextPath}/admin/org/saveOrUpdate">
<input type="hidden" name="id" value="${(org.id)!}">
<input type="hidden" name="type" value="${(type)!}">
<p><label>名称 <input name="name" value="${(org.name)!}"></label></p>
<p><label>英文名称 <input name="enName" value="${(org.enName)!}"></label></p>
<p><label>机构代码 <input name="organizationCode" value="${(org.organizationCode)!}"></label></p>
<p><label>描述 <input name="description" value="${(org.description)!}"></label></p>
<p><button type="submit">保存</button></p>
</form>
</@page>
