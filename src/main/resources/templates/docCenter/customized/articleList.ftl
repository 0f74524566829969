<#-- Content management view docCenter/customized/articleList: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/customized/articleList" names=["chnId", "modelList", "msg", "name", "path", "portalUrl", "serverName", "tagname", "typeList", "y9homeUrl"]/>
