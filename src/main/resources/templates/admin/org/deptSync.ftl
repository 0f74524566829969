<#-- OrgController.deptSyncPage -->
<#include "/common/page.ftl">
<@page title="admin/org/deptSync" names=["syncID", "orgType", "eventTarget"]/>
