<#-- OrgController.personSyncPage -->
<#include "/common/page.ftl">
<@page title="admin/org/personSync" names=["syncID", "orgType", "eventTarget"]/>
