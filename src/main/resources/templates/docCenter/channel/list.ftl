<#-- Content management view docCenter/channel/list: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/channel/list" names=["parent", "parentId"]/>
