<#-- OptionClassController.turnToList -->
<#include "/common/page.ftl">
<@page title="admin/optionClass/list" names=["ORGOptionClassList"]/>
