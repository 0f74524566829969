<#-- Content management view sysMgr/siteMgr/editSite: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/siteMgr/editSite" names=["site"]/>
