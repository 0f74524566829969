<#-- ResourceController.getdetailByAppId -->
<#include "/common/page.ftl">
<@page title="admin/resource/detailByAppId" names=["y9resource", "path"]/>
