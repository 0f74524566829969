<#-- Content management view sysMgr/tplMgr/tplMgrIndex: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/tplMgr/tplMgrIndex" names=[]/>
