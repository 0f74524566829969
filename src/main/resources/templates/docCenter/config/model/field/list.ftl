<#-- Content management view docCenter/config/model/field/list: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/model/field/list" names=["modelId"]/>
