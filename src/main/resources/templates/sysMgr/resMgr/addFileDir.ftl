<#-- Content management view sysMgr/resMgr/addFileDir: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/resMgr/addFileDir" names=["path", "sessionid"]/>
