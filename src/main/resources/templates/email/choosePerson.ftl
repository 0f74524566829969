<#include "/common/page.ftl">
<@page title="选择联系人" names=["type", "personId", "bureauId"]>
</@page>
