<#-- AddOrgController.preview -->
<#include "/common/page.ftl">
<@page title="sms/send/preview" names=[]/>
