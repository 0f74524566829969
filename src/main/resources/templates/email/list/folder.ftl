<#include "/common/page.ftl">
<@page title="文件夹" names=["page", "folder"]>
<p><a href="${request.contextPath}/email/newOrUpdateEmailPage">写邮件</a> <a href="${request.contextPath}/email/receivedListPage">收件箱</a> <a href="${request.contextPath}/email/sentListPage">已发送</a> <a href="${request.contextPath}/email/draftListPage">草稿箱</a> <a href="${request.contextPath}/email/deletedListPage">已删除</a></p>
<p>列表数据：<a href="${request.contextPath}/email/list?page=${(.data_model.page!1)?c}&amp;limit=10<#if folder??>&amp;folder=${folder?c}</#if>">/email/list</a></p>
</@page>
