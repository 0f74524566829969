<#-- MainController (/main/delayList): 定时短信 -->
<#include "/common/page.ftl">
<@page title="sms/smsList/delayList" names=[]>
<p><a href="${request.contextPath}/smsDetail/getListByDelay?delay=true&amp;page=1&amp;rows=10">定时短信</a></p>
</@page>
