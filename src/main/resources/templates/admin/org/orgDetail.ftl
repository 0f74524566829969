<#-- OrgController.orgDetail -->
<#include "/common/page.ftl">
<@page title="admin/org/orgDetail" names=["org"]/>
