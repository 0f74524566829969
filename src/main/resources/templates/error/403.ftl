<#-- Content management view error/403: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="error/403" names=["chnId", "modelList", "msg", "name", "path", "portalUrl", "serverName", "tagname", "typeList", "y9homeUrl"]/>
