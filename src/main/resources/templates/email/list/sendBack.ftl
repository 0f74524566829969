<#include "/common/page.ftl">
<@page title="被退回件" names=[]>
</@page>
