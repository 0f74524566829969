<#-- Content management view docCenter/document/moveDocs: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/document/moveDocs" names=["ids"]/>
