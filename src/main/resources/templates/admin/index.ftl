<#-- IndexController.adminIndex -->
<#include "/common/page.ftl">
<@page title="admin/index" names=[]>
<ul>
<li><a href="${request.contextPath}/admin/org/index">组织机构</a></li>
<li><a href="${request.contextPath}/admin/resource/index">资源</a></li>
<li><a href="${request.contextPath}/admin/roleNode/index">角色</a></li>
<li><a href="${request.contextPath}/admin/optionClass/turnToList">数据字典</a></li>
<li><a href="${request.contextPath}/admin/permissionDisplay/index">权限查看</a></li>
<li><a href="${request.contextPath}/admin/importXml4Org/forward">组织导入</a></li>
</ul>
</@page>
