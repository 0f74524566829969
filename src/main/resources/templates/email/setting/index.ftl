<#include "/common/page.ftl">
<@page title="邮件设置" names=[]>
</@page>
