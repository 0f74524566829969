<#-- Content management view docCenter/config/model/editModel: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/model/editModel" names=["iconList", "model"]/>
