<#-- ResourceController.resourceIndex -->
<#include "/common/page.ftl">
<@page title="admin/resource/resourceIndex" names=[]/>
