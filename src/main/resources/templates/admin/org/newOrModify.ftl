<#-- OrgController.newOrModify -->
<#include "/common/page.ftl">
<@page title="admin/org/newOrModify" names=["org", "type", "proCodeList", "orgTypeList", "principalIDTypeList", "IdEnabled"]>
<form method="post" action="${request.contextPath}/admin/org/saveOrUpdate">
<input type="hidden" name="id" value="${(org.id)!}">
<input type="hidden" name="type" value="${(type)!}">
<input type="hidden" name="createTime" value="${(org.createTime?string('MM/dd/yyyy HH:mm:ss'))!}">
<input type="hidden" name="deleted" value="${(org.deleted?c)!}">
<input type="hidden" name="disabled" value="${(org.disabled?c)!}">
<p><label>名称 <input name="name" value="${(org.name)!}"></label></p>
<p><label>英文名称 <input name="enName" value="${(org.enName)!}"></label></p>
<p><label>机构代码 <input name="organizationCode" value="${(org.organizationCode)!}"></label></p>
<p><label>描述 <input name="description" value="${(org.description)!}"></label></p>
<p><label>机构类型 <select name="organizationType"><option value=""></option><#list orgTypeList as o><option value="${o.code!}"<#if ((org.organizationType)!'') == (o.code!'')> selected</#if>>${o.name!}</option></#list></select></label></p>
<p><label>负责人 <input name="principalName" value="${(org.principalName)!}"></label></p>
<p><label>负责人证件类型 <select name="principalIDType"><option value=""></option><#list principalIDTypeList as o><option value="${o.code!}"<#if ((org.principalIDType)!'') == (o.code!'')> selected</#if>>${o.name!}</option></#list></select></label></p>
<p><label>负责人证件号码 <input name="principalIDNum" value="${(org.principalIDNum)!}"></label></p>
<p><button type="submit">保存</button></p>
</form>
</@page>
