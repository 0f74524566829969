<#include "/common/page.ftl">
<@page title="意见" names=["emailReceiverId", "opinion"]>
</@page>
