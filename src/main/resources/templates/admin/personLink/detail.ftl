<#-- PersonlinkController.detail -->
<#include "/common/page.ftl">
<@page title="admin/personLink/detail" names=["personLink", "person"]/>
