<#-- MainController (/main/smsInbox): 收件箱 -->
<#include "/common/page.ftl">
<@page title="sms/smsList/inboxList" names=[]>
<p><a href="${request.contextPath}/smsDetail/getListByReceiver?page=1&amp;rows=10">收件箱</a></p>
</@page>
