<#-- SmsDetailController.getById (/smsDetail/open) and inboxOpen -->
<#include "/common/page.ftl">
<@page title="sms/smsList/smsDetail" names=["sms"]/>
