<#-- Content management view docCenter/document/docCheckList: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/document/docCheckList" names=["allModel", "channelId", "modelList", "parentId", "type", "typeList"]/>
