<#-- ResourceController.newOrModify -->
<#include "/common/page.ftl">
<@page title="admin/resource/newOrModify" names=["proCodeList", "y9resource", "parentID", "systemName", "IdEnabled"]/>
