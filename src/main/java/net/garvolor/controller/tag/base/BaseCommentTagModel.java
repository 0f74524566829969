/*
 * Gives FreeMarker comment tags typed access to their directive parameters. Each getter reads one
 * named entry from the params map and converts it from a template number, string or boolean model.
 * An absent or unconvertible value gives null, false or 0 rather than an error. Subclasses
 * implement the directive's execute method and use the injected CommentService.
 */
package net.garvolor.controller.tag.base;

import java.util.Map;

import freemarker.template.TemplateBooleanModel;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateNumberModel;
import freemarker.template.TemplateScalarModel;

import net.garvolor.service.extrafunc.CommentService;

import org.springframework.beans.factory.annotation.Autowired;

/** Base of the comment list tag: reads its parameters (siteId, docId, level, parentId, orderBy, page). */
@SuppressWarnings("rawtypes")
public abstract class BaseCommentTagModel implements TemplateDirectiveModel {

    @Autowired
    protected CommentService commentService;

    /**
     * Numbers are truncated by intValue, so 2.7 gives 2. Strings count only if they are all digits
     * with an optional leading minus: "12" gives 12, but " 12" or "1.5" give null. A digit string
     * beyond int range passes the pattern, and Integer.valueOf then throws NumberFormatException.
     * Booleans and missing entries give null.
     */
    protected Integer getInt(Map params, String name) throws TemplateModelException {
        Object v = params.get(name);
        if (v instanceof TemplateNumberModel) {
            return ((TemplateNumberModel) v).getAsNumber().intValue();
        }
        if (v instanceof TemplateScalarModel) {
            String s = ((TemplateScalarModel) v).getAsString();
            return s.matches("-?[0-9]+") ? Integer.valueOf(s) : null;
        }
        return null;
    }

    /** Whether the tag lists one page of many (parameter page, default false). */
    protected boolean getIsPage(Map params) throws TemplateModelException {
        // Only a true boolean, the strings "true" or "1", or a number whose int value is 1 count
        // as true. A value of 1.5 counts (it truncates to 1), while "TRUE" and 2 do not.
        Object v = params.get("page");
        if (v instanceof TemplateBooleanModel) {
            return ((TemplateBooleanModel) v).getAsBoolean();
        }
        if (v instanceof TemplateScalarModel) {
            String s = ((TemplateScalarModel) v).getAsString();
            return "true".equals(s) || "1".equals(s);
        }
        if (v instanceof TemplateNumberModel) {
            return ((TemplateNumberModel) v).getAsNumber().intValue() == 1;
        }
        return false;
    }

    protected Integer getSiteId(Map params) throws TemplateModelException {
        return getInt(params, "siteId");
    }

    protected Integer getDocId(Map params) throws TemplateModelException {
        return getInt(params, "docId");
    }

    protected Integer getLevel(Map params) throws TemplateModelException {
        return getInt(params, "level");
    }

    protected Integer getParentId(Map params) throws TemplateModelException {
        return getInt(params, "parentId");
    }

    /** Order: 0 newest first (default), 1 oldest first, 2 most liked first. */
    protected int getOrderBy(Map params) throws TemplateModelException {
        // A missing or non-numeric orderBy becomes 0; any other integer, such as 5, is passed
        // through unchecked.
        Integer o = getInt(params, "orderBy");
        return o == null ? 0 : o;
    }
}
