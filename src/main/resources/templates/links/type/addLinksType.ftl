<#-- Content management view links/type/addLinksType: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="links/type/addLinksType" names=[]/>
