<#-- Content management view sysMgr/resMgr/addResource: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/resMgr/addResource" names=["path"]/>
