<#-- PersonlinkController.addPersonlink -->
<#include "/common/page.ftl">
<@page title="admin/personLink/addPersonlink" names=["parentID"]/>
