<#-- ResourceController.extendProperties -->
<#include "/common/page.ftl">
<@page title="admin/resource/extendProperties" names=["resourceID", "properties"]/>
