<#-- Content management view sysMgr/tplMgr/addInfo: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/tplMgr/addInfo" names=["path"]/>
