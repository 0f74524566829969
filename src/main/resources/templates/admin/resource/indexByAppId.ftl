<#-- ResourceController.indexByAppId -->
<#include "/common/page.ftl">
<@page title="admin/resource/indexByAppId" names=["AppId"]/>
