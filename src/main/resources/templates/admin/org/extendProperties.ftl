<#-- OrgController.extendProperties -->
<#include "/common/page.ftl">
<@page title="admin/org/extendProperties" names=["orgID", "properties"]/>
