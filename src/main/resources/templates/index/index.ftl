<#-- Content management view index/index: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="index/index" names=["isSystemAdmin", "portalUrl", "serverName", "showchange", "site", "siteList", "user", "y9homeUrl"]/>
