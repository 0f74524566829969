<#-- MainController.managerIndex (/index): the SMS home with its pages -->
<#include "/common/page.ftl">
<@page title="sms/index" names=["userName", "deptName", "serverName"]>
<ul>
<li><a href="${request.contextPath}/main/sendSms">发送短信</a></li>
<li><a href="${request.contextPath}/main/smsInbox">收件箱</a></li>
<li><a href="${request.contextPath}/main/doneList">已发短信</a></li>
<li><a href="${request.contextPath}/main/undoList">发送失败</a></li>
<li><a href="${request.contextPath}/main/delayList">定时短信</a></li>
<li><a href="${request.contextPath}/main/list">全部短信</a></li>
<li><a href="${request.contextPath}/smsDraft/index">草稿</a></li>
</ul>
</@page>
