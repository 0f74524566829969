<#-- MainController (/main/undoList): 发送失败 -->
<#include "/common/page.ftl">
<@page title="sms/smsList/undoList" names=[]>
<p><a href="${request.contextPath}/smsDetail/getListBySuccess?success=-1&amp;page=1&amp;rows=10">发送失败</a></p>
</@page>
