<#-- ResourceController.relateRole -->
<#include "/common/page.ftl">
<@page title="admin/resource/relateRole" names=["resourceID", "operationList"]/>
