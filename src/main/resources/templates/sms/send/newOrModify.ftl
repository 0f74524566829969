<#-- MainController.sendSms (/main/sendSms): a new message, or one from a draft -->
<#include "/common/page.ftl">
<@page title="sms/send/newOrModify" names=["smsDraft"]>
<form method="post" action="${request.contextPath}/smsDetail/sendAndSave">
<p>收信人（人员 id，Department:id，CustomGroup:id，EditPerson:手机:姓名，逗号分隔）<br><input name="receiverId" size="80">
 <a href="${request.contextPath}/add/userChoice">选人</a></p>
<p>短信内容<br><textarea name="smsContent" rows="4" cols="60">${smsDraft.smsContent!}</textarea></p>
<p><label><input type="checkbox" name="sign" value="true"<#if smsDraft.sign> checked</#if>> 署名</label></p>
<p>定时发送（yyyy-MM-dd HH:mm:ss，空为即时）<br><input name="sendTime" value="${smsDraft.sendTimeStr!}"></p>
<p><button type="submit">发送</button></p>
</form>
<form method="post" action="${request.contextPath}/smsDraft/save">
<input type="hidden" name="smsDraftId" value="${smsDraft.id!}">
<p>草稿内容<br><textarea name="smsContent" rows="4" cols="60">${smsDraft.smsContent!}</textarea></p>
<p><button type="submit">存为草稿</button></p>
</form>
</@page>
