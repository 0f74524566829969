<#-- OptionClassController.newOptionClass -->
<#include "/common/page.ftl">
<@page title="admin/optionClass/newOptionClass" names=[]>
<form method="post" action="${request.contextPath}/admin/optionClass/saveOptionClass">
<p><label>类型 <input name="type" value="${(type)!}"></label></p>
<p><label>名称 <input name="name" value="${(name)!}"></label></p>
<p><button type="submit">保存</button></p>
</form>
</@page>
