<#-- AddOrgController.userChoice: pick persons, departments or groups, then send -->
<#include "/common/page.ftl">
<@page title="sms/send/choosePerson" names=["isTwoBureau"]>
<p><a href="${request.contextPath}/add/getOrgTree4Sms?treeType=tree_type_person">组织架构树</a>
 | <a href="${request.contextPath}/add/getBureauTree4Sms">本委办局人员树</a></p>
<form method="post" action="${request.contextPath}/smsDetail/sendAndSave">
<p>收信人（人员id、Department:id、CustomGroup:id、EditPerson:手机号:姓名，逗号分隔）<br><input name="receiverId" size="80"></p>
<p>短信内容<br><textarea name="smsContent" rows="4" cols="60"></textarea></p>
<p><label><input type="checkbox" name="sign" value="true"> 署名</label></p>
<p>定时发送时间（yyyy-MM-dd HH:mm:ss，空为即时发送）<br><input name="sendTime"></p>
<p><button type="submit">发送</button></p>
</form>
<form method="post" action="${request.contextPath}/smsDraft/save">
<p>存为草稿：<input name="smsContent"> <button type="submit">保存草稿</button></p>
</form>
</@page>
