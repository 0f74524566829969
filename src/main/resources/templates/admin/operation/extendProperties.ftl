<#-- OperationController.extendProperties -->
<#include "/common/page.ftl">
<@page title="admin/operation/extendProperties" names=["operationID", "properties"]/>
