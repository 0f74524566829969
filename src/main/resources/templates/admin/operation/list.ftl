<#-- OperationController.list -->
<#include "/common/page.ftl">
<@page title="admin/operation/list" names=["operationList", "resourceGUID"]/>
