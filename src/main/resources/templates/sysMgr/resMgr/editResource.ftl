<#-- Content management view sysMgr/resMgr/editResource: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/resMgr/editResource" names=["filename", "name", "path", "sessionid", "source"]/>
