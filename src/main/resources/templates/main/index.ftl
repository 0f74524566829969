<#include "/common/page.ftl">
<@page title="邮件" names=["userName", "deptName", "serverName", "folderList"]>
<p><a href="${request.contextPath}/email/newOrUpdateEmailPage">写邮件</a> <a href="${request.contextPath}/email/receivedListPage">收件箱</a> <a href="${request.contextPath}/emailSend/listPage">已发送</a> <a href="${request.contextPath}/emailDraft/draftListPage">草稿箱</a> <a href="${request.contextPath}/emailDeleted/listPage">已删除</a></p>
</@page>
