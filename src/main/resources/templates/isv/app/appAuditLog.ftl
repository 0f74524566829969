<#-- AuditLogEntityController.findByAppID -->
<#include "/common/page.ftl">
<@page title="isv/app/appAuditLog" names=["personID", "entityClass"]/>
