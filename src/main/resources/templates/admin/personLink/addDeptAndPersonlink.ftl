<#-- PersonlinkController.addDeptAndPersonlink -->
<#include "/common/page.ftl">
<@page title="admin/personLink/addDeptAndPersonlink" names=["parentID"]/>
