<#-- 页面的最简形式：标题，以及控制器放入模型的每一项数据 -->
<#macro page title names>
<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>${title}</title></head>
<body>
<h1>${title}</h1>
<#list names as name>
<h2>${name}</h2>
<pre id="${name}">${json(.data_model[name]!)?html}</pre>
</#list>
<#nested>
</body>
</html>
</#macro>
