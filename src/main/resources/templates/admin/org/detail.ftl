<#-- OrgController.detail -->
<#include "/common/page.ftl">
<@page title="admin/org/detail" names=["org"]/>
