<#-- ResourceController.newOrModifyProperty -->
<#include "/common/page.ftl">
<@page title="admin/resource/property" names=["key", "value"]/>
