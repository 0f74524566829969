<#-- Content management view docCenter/config/keyword/add: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/keyword/add" names=[]/>
