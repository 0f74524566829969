<#-- Content management view links/orderLinks: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="links/orderLinks" names=["typeId"]/>
