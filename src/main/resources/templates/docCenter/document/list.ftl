<#-- Content management view docCenter/document/list: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/document/list" names=["allModel", "channelId", "flag", "managerFlag", "modelId", "modelList", "parentId", "positionId", "tenantId", "type", "typeList"]/>
