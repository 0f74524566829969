<#-- Content management view docCenter/config/model/field/edit: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/model/field/edit" names=["modelField"]/>
