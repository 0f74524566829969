<#-- MainController (/main/doneList): 已发短信 -->
<#include "/common/page.ftl">
<@page title="sms/smsList/doneList" names=[]>
<p><a href="${request.contextPath}/smsDetail/getListBySuccess?success=0&amp;page=1&amp;rows=10">已发短信</a></p>
</@page>
