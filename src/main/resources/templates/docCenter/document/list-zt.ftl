<#-- Content management view docCenter/document/list-zt: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/document/list-zt" names=["allModel", "channelId", "flag", "managerFlag", "modelId", "modelList", "parentId", "positionId", "tenantId", "type", "typeList"]/>
