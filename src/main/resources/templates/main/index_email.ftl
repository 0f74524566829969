<#include "/common/page.ftl">
<@page title="内部邮件" names=["userName", "deptName", "serverName"]>
<p><a href="${request.contextPath}/email/newOrUpdateEmailPage">写邮件</a> <a href="${request.contextPath}/email/receivedListPage">收件箱</a> <a href="${request.contextPath}/email/sentListPage">已发送</a> <a href="${request.contextPath}/email/draftListPage">草稿箱</a> <a href="${request.contextPath}/email/deletedListPage">已删除</a></p>
</@page>
