<#include "/common/page.ftl">
<@page title="搜索" names=["page", "subject", "receiveOrgUnitName", "sendOrgUnitName", "send"]>
<p><a href="${request.contextPath}/email/newOrUpdateEmailPage">写邮件</a> <a href="${request.contextPath}/email/receivedListPage">收件箱</a> <a href="${request.contextPath}/email/sentListPage">已发送</a> <a href="${request.contextPath}/email/draftListPage">草稿箱</a> <a href="${request.contextPath}/email/deletedListPage">已删除</a></p>
<p>列表数据：<a href="${request.contextPath}/email/list?page=${(.data_model.page!1)?c}&amp;limit=10<#if subject??>&amp;subject=${subject?url('UTF-8')}</#if><#if sendOrgUnitName??>&amp;sendOrgUnitName=${sendOrgUnitName?url('UTF-8')}</#if><#if receiveOrgUnitName??>&amp;receiveOrgUnitName=${receiveOrgUnitName?url('UTF-8')}</#if>">/email/list</a></p>
</@page>
