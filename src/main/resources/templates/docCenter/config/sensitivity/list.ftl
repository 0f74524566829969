<#-- Content management view docCenter/config/sensitivity/list: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/sensitivity/list" names=[]/>
