<#-- Content management view docCenter/channel/channelIndex: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/channel/channelIndex" names=[]/>
