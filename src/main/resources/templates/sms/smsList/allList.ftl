<#-- MainController (/main/list): 全部短信 -->
<#include "/common/page.ftl">
<@page title="sms/smsList/allList" names=[]>
<p><a href="${request.contextPath}/smsDetail/getAllList?page=1&amp;rows=10">全部短信</a></p>
</@page>
