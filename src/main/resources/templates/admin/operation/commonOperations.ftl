<#-- OperationController.commonOperations -->
<#include "/common/page.ftl">
<@page title="admin/operation/commonOperations" names=["commonOperationList", "resourceGUID"]/>
