<#-- Content management view sysMgr/tplMgr/add: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/tplMgr/add" names=["path"]/>
