<#-- OrgController.newOrModifyProperty -->
<#include "/common/page.ftl">
<@page title="admin/org/property" names=["key", "value"]/>
