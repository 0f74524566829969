<#-- Content management view sysMgr/tplMgr/list: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/tplMgr/list" names=["path", "type"]/>
