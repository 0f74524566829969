<#-- Content management view sysMgr/siteMgr/siteList: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/siteMgr/siteList" names=[]/>
