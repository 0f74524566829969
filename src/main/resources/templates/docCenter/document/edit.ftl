<#-- Content management view docCenter/document/edit: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/document/edit" names=["article", "channel", "fieldList", "sessionid", "typeList"]/>
