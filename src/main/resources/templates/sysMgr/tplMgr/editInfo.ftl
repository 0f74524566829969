<#-- Content management view sysMgr/tplMgr/editInfo: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/tplMgr/editInfo" names=["dirName", "path"]/>
