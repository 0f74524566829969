<#-- Content management view docCenter/channel/tplTree: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/channel/tplTree" names=[]/>
