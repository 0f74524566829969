<#-- Content management view links/linksIndex: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="links/linksIndex" names=["typeList"]/>
