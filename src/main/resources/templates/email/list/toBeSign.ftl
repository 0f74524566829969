<#include "/common/page.ftl">
<@page title="待签收" names=[]>
</@page>
