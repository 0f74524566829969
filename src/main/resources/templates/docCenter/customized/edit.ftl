<#-- Content management view docCenter/customized/edit: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/customized/edit" names=["article", "channel", "fieldList", "msg", "typeList"]/>
