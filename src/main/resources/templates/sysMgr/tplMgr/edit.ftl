<#-- Content management view sysMgr/tplMgr/edit: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/tplMgr/edit" names=["tpl"]/>
