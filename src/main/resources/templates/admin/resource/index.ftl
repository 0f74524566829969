<#-- ResourceController.index -->
<#include "/common/page.ftl">
<@page title="admin/resource/index" names=[]/>
