<#-- Content management view sysMgr/sysConf/editDevSysConf: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/sysConf/editDevSysConf" names=["site"]/>
