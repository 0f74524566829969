<#-- Content management view docCenter/config/keyword/list: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/keyword/list" names=[]/>
