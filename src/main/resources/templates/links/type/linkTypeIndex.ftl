<#-- Content management view links/type/linkTypeIndex: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="links/type/linkTypeIndex" names=[]/>
