<#include "/common/page.ftl">
<@page title="写邮件" names=["email", "smsEnable", "jodconverterURL", "toEmailOrgUnitList", "ccEmailOrgUnitList", "bccEmailOrgUnitList"]>
<form method="post" action="${request.contextPath}/email/save">
<input type="hidden" name="id" value="${(email.id)!}">
<input type="hidden" name="type" value="${(email.type?c)!}">
主题 <input name="subject" value="${(email.subject)!}"><br>
收件人id <input name="toPersonIds[]"> 收件部门 <input name="toDepartmentIds[]" placeholder="Department:id"><br>
抄送人id <input name="ccPersonIds[]"> 密送人id <input name="bccPersonIds[]"><br>
正文 <textarea name="richText">${(email.richText)!}</textarea><br>
<button type="submit">保存</button>
</form>
<form method="post" action="${request.contextPath}/email/send"><input type="hidden" name="emailId" value="${(email.id)!}"><button type="submit">发送</button></form>
</@page>
