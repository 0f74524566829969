<#-- SmsDetailPersonController.smsInbox (/smsDetailPerson/listPage) -->
<#include "/common/page.ftl">
<@page title="sms/smsList/detailPersonList" names=["smsDetailId"]>
<p><a href="${request.contextPath}/smsDetailPerson/list?smsDetailId=${smsDetailId!}">收信人列表</a>
 | <a href="${request.contextPath}/add/addPerson?smsDetailId=${smsDetailId!}">添加收信人</a></p>
</@page>
