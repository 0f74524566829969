<#-- Content management view sysMgr/siteMgr/selectChannels: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/siteMgr/selectChannels" names=[]/>
