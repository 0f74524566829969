<#-- AuditLogEntityController.findByPersonID -->
<#include "/common/page.ftl">
<@page title="admin/log/auditLog" names=["personID", "entityClass"]/>
