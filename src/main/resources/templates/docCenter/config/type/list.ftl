<#-- Content management view docCenter/config/type/list: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/type/list" names=[]/>
