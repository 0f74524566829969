<#-- Content management view docCenter/config/type/edit: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/type/edit" names=["articleType", "type"]/>
