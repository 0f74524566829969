<#-- Content management view docCenter/customized/add: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/customized/add" names=["RDName", "bureau", "channel", "cid", "fieldList", "model", "msg", "sessionid", "typeList", "user"]/>
