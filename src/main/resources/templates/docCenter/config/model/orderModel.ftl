<#-- Content management view docCenter/config/model/orderModel: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/config/model/orderModel" names=["modelList"]/>
