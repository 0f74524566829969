<#-- ResourceController.getdetail -->
<#include "/common/page.ftl">
<@page title="admin/resource/detail" names=["res", "path"]/>
