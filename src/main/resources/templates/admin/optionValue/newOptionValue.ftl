<#-- OptionValueController.newOptionClass -->
<#include "/common/page.ftl">
<@page title="admin/optionValue/newOptionValue" names=["type"]/>
