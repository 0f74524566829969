<#-- ImportXml4OrgController.forward -->
<#include "/common/page.ftl">
<@page title="admin/import/org/list" names=[]/>
