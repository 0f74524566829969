<#-- OrgController.orgIndex -->
<#include "/common/page.ftl">
<@page title="admin/org/orgIndex" names=["tenantPerson"]/>
