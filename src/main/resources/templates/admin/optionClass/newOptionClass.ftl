<#-- OptionClassController.newOptionClass -->
<#include "/common/page.ftl">
<@page title="admin/optionClass/newOptionClass" names=[]/>
