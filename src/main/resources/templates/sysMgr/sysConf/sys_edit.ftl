<#-- Content management view sysMgr/sysConf/sys_edit: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/sysConf/sys_edit" names=["site"]/>
