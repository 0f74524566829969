<#-- OrgController.orderOrgs -->
<#include "/common/page.ftl">
<@page title="admin/org/orderOrgs" names=["orgList"]/>
