<#-- AddOrgController.addPerson: add receivers to a message -->
<#include "/common/page.ftl">
<@page title="sms/send/addPerson" names=["isTwoBureau", "smsDetailId"]>
<p><a href="${request.contextPath}/add/getOrgTree4Sms?treeType=tree_type_person">组织架构树</a></p>
<form method="post" action="${request.contextPath}/smsDetailPerson/add">
<input type="hidden" name="smsDetailId" value="${smsDetailId!}">
<p>收信人（人员id、Department:id、CustomGroup:id、EditPerson:手机号:姓名；每行一个）<br><input name="ids[]" size="60"><br><input name="ids[]" size="60"></p>
<p><button type="submit">添加</button></p>
</form>
</@page>
