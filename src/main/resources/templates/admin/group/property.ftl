<#-- GroupController.newOrModifyProperty -->
<#include "/common/page.ftl">
<@page title="admin/group/property" names=["key", "value"]/>
