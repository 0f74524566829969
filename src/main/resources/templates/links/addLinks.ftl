<#-- Content management view links/addLinks: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="links/addLinks" names=["typeId", "typeList"]/>
