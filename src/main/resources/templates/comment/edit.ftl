<#-- Content management view comment/edit: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="comment/edit" names=["comment"]/>
