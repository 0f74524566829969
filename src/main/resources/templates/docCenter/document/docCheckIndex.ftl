<#-- Content management view docCenter/document/docCheckIndex: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/document/docCheckIndex" names=[]/>
