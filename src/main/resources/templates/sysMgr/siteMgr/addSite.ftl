<#-- Content management view sysMgr/siteMgr/addSite: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/siteMgr/addSite" names=[]/>
