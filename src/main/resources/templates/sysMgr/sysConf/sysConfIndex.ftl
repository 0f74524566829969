<#-- Content management view sysMgr/sysConf/sysConfIndex: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="sysMgr/sysConf/sysConfIndex" names=[]/>
