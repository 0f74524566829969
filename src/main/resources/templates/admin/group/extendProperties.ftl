<#-- GroupController.extendProperties -->
<#include "/common/page.ftl">
<@page title="admin/group/extendProperties" names=["groupID", "properties"]/>
