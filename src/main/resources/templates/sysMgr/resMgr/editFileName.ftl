<#-- Content management view sysMgr/resMgr/editFileName: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/resMgr/editFileName" names=["dirName", "path"]/>
