<#-- OperationController.newOrModifyProperty -->
<#include "/common/page.ftl">
<@page title="admin/operation/property" names=["key", "value"]/>
