<#-- ResourceController.relateResource -->
<#include "/common/page.ftl">
<@page title="admin/resource/relateResource" names=["operationList", "resourceID", "systemName"]/>
