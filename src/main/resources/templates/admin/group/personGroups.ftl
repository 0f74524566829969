<#-- GroupController.findByPersonID -->
<#include "/common/page.ftl">
<@page title="admin/group/personGroups" names=["personID", "groupList"]/>
