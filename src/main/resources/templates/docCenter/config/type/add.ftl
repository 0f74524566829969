<#-- Content management view docCenter/config/type/add: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/type/add" names=[]/>
