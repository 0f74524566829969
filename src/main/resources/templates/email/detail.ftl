<#include "/common/page.ftl">
<@page title="邮件" names=["folder", "page", "email", "sendTime", "personId", "officePhone", "mobile", "emailOwner", "emailReceiverId", "toEmailReceiverNames", "ccEmailReceiverNames", "bccEmailReceiverNames", "emailAttachmentList"]>
<p><a href="${request.contextPath}/email/replyPage?emailId=${(email.id)!}">回复</a> <a href="${request.contextPath}/email/forwardPage?emailId=${(email.id)!}">转发</a></p>
</@page>
