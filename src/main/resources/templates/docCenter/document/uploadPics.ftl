<#-- Content management view docCenter/document/uploadPics: the data its controller puts in the model. -->
<#include "/common/page.ftl">
<@page title="docCenter/document/uploadPics" names=[]/>
