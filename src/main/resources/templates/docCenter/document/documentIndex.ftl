<#-- Content management view docCenter/document/documentIndex: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/document/documentIndex" names=[]/>
