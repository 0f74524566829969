<#include "/common/page.ftl">
<@page title="文件夹设置" names=[]>
</@page>
