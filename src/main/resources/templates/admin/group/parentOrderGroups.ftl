<#-- GroupController.parentOrderGroups -->
<#include "/common/page.ftl">
<@page title="admin/group/parentOrderGroups" names=["parentID", "groupList"]/>
