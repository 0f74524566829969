<#-- OrgController.orgStructure -->
<#include "/common/page.ftl">
<@page title="admin/org/orgStructure" names=["treeType", "type"]/>
