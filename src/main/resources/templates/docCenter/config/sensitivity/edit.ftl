<#-- Content management view docCenter/config/sensitivity/edit: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/sensitivity/edit" names=["sensitivity"]/>
