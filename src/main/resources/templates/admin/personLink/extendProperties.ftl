<#-- PersonlinkController.extendProperties -->
<#include "/common/page.ftl">
<@page title="admin/personLink/extendProperties" names=["personID", "properties"]/>
