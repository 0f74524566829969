<#-- Content management view sysMgr/sysConf/tpl_edit: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/sysConf/tpl_edit" names=["site"]/>
