<#include "/common/page.ftl">
<@page title="签名设置" names=[]>
</@page>
