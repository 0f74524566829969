<#-- Content management view docCenter/config/model/addModel: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/model/addModel" names=["iconList"]/>
