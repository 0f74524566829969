<#-- OptionValueController.newOptionClass -->
<#include "/common/page.ftl">
<@page title="admin/optionValue/newOptionValue" names=["type"]>
<form method="post" action="${request.contextPath}/admin/optionValue/saveOptionValue">
<input type="hidden" name="type" value="${(type)!}">
<p><label>代码 <input name="code" value="${(code)!}"></label></p>
<p><label>名称 <input name="name" value="${(name)!}"></label></p>
<p><button type="submit">保存</button></p>
</form>
</@page>
