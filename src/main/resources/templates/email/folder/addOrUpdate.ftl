<#include "/common/page.ftl">
<@page title="邮件文件夹" names=["emailFolder"]>
<form method="post" action="${request.contextPath}/emailFolder/save">
<#if emailFolder??><input type="hidden" name="id" value="${emailFolder.id?c}"></#if>
名称 <input name="name" value="${(emailFolder.name)!}"> <button type="submit">保存</button>
</form>
</@page>
