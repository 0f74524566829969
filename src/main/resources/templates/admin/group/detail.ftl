<#-- GroupController.detail -->
<#include "/common/page.ftl">
<@page title="admin/group/detail" names=["group"]/>
