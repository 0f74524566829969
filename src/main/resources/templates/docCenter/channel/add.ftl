<#-- Content management view docCenter/channel/add: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/channel/add" names=["channelModel", "modelList", "parent", "parentId", "user"]/>
