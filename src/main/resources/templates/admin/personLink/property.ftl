<#-- PersonlinkController.newOrModifyProperty -->
<#include "/common/page.ftl">
<@page title="admin/personLink/property" names=["key", "value"]/>
