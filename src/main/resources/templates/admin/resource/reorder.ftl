<#-- ResourceController.reorder -->
<#include "/common/page.ftl">
<@page title="admin/resource/reorder" names=["orderList", "parentID"]/>
