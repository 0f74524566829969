<#-- SmsDraftController.index (/smsDraft/index) -->
<#include "/common/page.ftl">
<@page title="sms/smsList/draftList" names=[]>
<p><a href="${request.contextPath}/smsDraft/list?page=1&amp;rows=10">草稿列表</a></p>
<form method="post" action="${request.contextPath}/smsDraft/save">
<p>草稿 id（空为新草稿）<input name="smsDraftId"></p>
<p>短信内容<br><textarea name="smsContent" rows="4" cols="60"></textarea></p>
<p><button type="submit">保存草稿</button></p>
</form>
</@page>
