<#-- MainController.commonSentencePage -->
<#include "/common/page.ftl">
<@page title="test/commonSentenceIndex" names=[]/>
