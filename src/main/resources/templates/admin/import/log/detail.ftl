<#-- ImportXml4OrgController.detail -->
<#include "/common/page.ftl">
<@page title="admin/import/log/detail" names=["xmlContent"]/>
