<#-- GroupController.newOrModify -->
<#include "/common/page.ftl">
<@page title="admin/group/newOrModify" names=["group", "proCodeList", "parentID", "IdEnabled"]/>
