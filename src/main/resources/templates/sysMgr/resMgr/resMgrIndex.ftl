<#-- Content management view sysMgr/resMgr/resMgrIndex: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/resMgr/resMgrIndex" names=[]/>
