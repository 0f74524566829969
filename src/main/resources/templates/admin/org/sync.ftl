<#-- OrgController.syncPage -->
<#include "/common/page.ftl">
<@page title="admin/org/sync" names=["syncID", "orgType", "eventTarget"]/>
