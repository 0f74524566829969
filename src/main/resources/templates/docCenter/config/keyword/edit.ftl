<#-- Content management view docCenter/config/keyword/edit: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/keyword/edit" names=["keyword"]/>
