<#-- Content management view links/editLinks: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="links/editLinks" names=["links", "typeList"]/>
