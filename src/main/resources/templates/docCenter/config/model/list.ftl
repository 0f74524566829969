<#-- Content management view docCenter/config/model/list: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/model/list" names=[]/>
