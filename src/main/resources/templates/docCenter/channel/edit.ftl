<#-- Content management view docCenter/channel/edit: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/channel/edit" names=["channel", "chnlmodelList", "modelIds", "modelList", "user"]/>
