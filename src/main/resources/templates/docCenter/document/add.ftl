<#-- Content management view docCenter/document/add: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/document/add" names=["RDName", "bureau", "channel", "cid", "fieldList", "model", "sessionid", "typeList", "user"]/>
