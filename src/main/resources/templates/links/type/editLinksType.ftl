<#-- Content management view links/type/editLinksType: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="links/type/editLinksType" names=["linksType"]/>
