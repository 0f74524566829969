<#-- Content management view docCenter/config/model/field/add: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/model/field/add" names=["modelId"]/>
