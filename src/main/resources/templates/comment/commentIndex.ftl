<#-- Content management view comment/commentIndex: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="comment/commentIndex" names=["docId"]/>
