/*
 * FreeMarker directive that fetches a page of comments through commentService, filtered by site,
 * document, level and parent taken from the tag parameters. It exposes the result to the template
 * as "page", renders the tag body, and adds pagination markup only when paging is on.
 */
package net.garvolor.controller.tag;

import freemarker.core.Environment;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.Map;

import net.garvolor.controller.tag.base.BaseCommentTagModel;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.entity.cms.extrafunc.Comment;
import net.garvolor.util.cms.TagModelTools;
import net.garvolor.util.cms.ViewTools;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class CommentTagModel extends BaseCommentTagModel {

	@Override
	public void execute(Environment env, Map params, TemplateModel[] loopVars, TemplateDirectiveBody body)
			throws TemplateException, IOException {
		Site site = ViewTools.getSite(env);

		boolean isPage = getIsPage(params);
		Page<Comment> page = null;
		// In paged mode the page number comes from the environment; otherwise page 1 is always
		// fetched, so count works as a plain limit.
		if (isPage) {
			page = commentService.getPageForTag(getSiteId(params), getDocId(params), getLevel(params),
					getParentId(params), true, true, getOrderBy(params), ViewTools.getPageNo(env),
					ViewTools.getCount(params));
		} else {
			page = commentService.getPageForTag(getSiteId(params), getDocId(params), getLevel(params),
					getParentId(params), true, true, getOrderBy(params), 1, ViewTools.getCount(params));
		}
		// Set before the body renders so the body can read page.
		env.setVariable("page", TagModelTools.objectWrapper.wrap(page));
		if (body != null) {
			body.render(env.getOut());
		}
		// Runs after the body, so the pagination markup follows the rendered comments.
		if (isPage) {
			ViewTools.includePagination(site, params, env);
		}
	}

}
