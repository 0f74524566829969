<#-- ResourceController.move -->
<#include "/common/page.ftl">
<@page title="admin/resource/resourceMove" names=["y9resource"]/>
