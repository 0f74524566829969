<#-- OrgController.newOrModify -->
<#include "/common/page.ftl">
<@page title="admin/org/newOrModify" names=["org", "type", "proCodeList", "orgTypeList", "principalIDTypeList", "IdEnabled"]/>
