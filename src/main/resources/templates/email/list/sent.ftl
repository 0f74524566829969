<#include "/common/page.ftl">
<@page title="已发送" names=["page", "folder"]>
<p><a href="${request.contextPath}/email/newOrUpdateEmailPage">写邮件</a> <a href="${request.contextPath}/email/receivedListPage">收件箱</a> <a href="${request.contextPath}/email/sentListPage">已发送</a> <a href="${request.contextPath}/email/draftListPage">草稿箱</a> <a href="${request.contextPath}/email/deletedListPage">已删除</a></p>
<#-- 列表数据由本页控制器的 list 给出：/email、/emailSend、/emailDeleted、/emailDraft -->
<#assign list = request.requestUri?keep_before_last("/") + "/list">
<p>列表数据：<a href="${list}?page=${(.data_model.page!1)?c}&amp;limit=10<#if folder?? && folder?is_number>&amp;folder=${folder?c}</#if>">${list}</a></p>
</@page>
