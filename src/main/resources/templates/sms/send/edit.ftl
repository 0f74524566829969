<#-- SmsDetailController.sendSms (/smsDetail/edit): change a timed message -->
<#include "/common/page.ftl">
<@page title="sms/send/edit" names=["smsDetail"]>
<form method="post" action="${request.contextPath}/smsDetail/save">
<input type="hidden" name="id" value="${smsDetail.id!}">
<p>短信内容<br><textarea name="smsContent" rows="4" cols="60">${smsDetail.smsContent!}</textarea></p>
<p><label><input type="checkbox" name="sign" value="true"<#if smsDetail.sign> checked</#if>> 署名</label></p>
<input type="hidden" name="delay" value="${smsDetail.delay?c}">
<p>发送时间<br><input name="sendTime" value="${smsDetail.sendTimeStr!}"></p>
<p><button type="submit">保存</button></p>
</form>
<form method="post" action="${request.contextPath}/smsDetail/cancelTimedSend">
<input type="hidden" name="id" value="${smsDetail.id!}"><button type="submit">取消定时发送</button>
</form>
</@page>
