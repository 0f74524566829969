<#-- Content management view index/Welcome: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="index/Welcome" names=["allModel", "channelId", "managerFlag", "modelList", "parentId", "type", "typeList"]/>
