<#-- Content management view sysMgr/resMgr/reslist: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/resMgr/reslist" names=["path"]/>
