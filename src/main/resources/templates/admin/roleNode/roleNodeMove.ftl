<#-- RoleNodeController.move -->
<#include "/common/page.ftl">
<@page title="admin/roleNode/roleNodeMove" names=["roleNode"]/>
