/*
 * Holds one subscription article as a Lombok bean and derives display values from it: a formatted
 * create date, the publish date as a Date, and image and body HTML with rewritten links. Each
 * rewrite reads the file-manager URL, and for body text also the common base URL, from
 * Y9Properties through Y9Context on every call, so a running Spring context is required.
 * getTextWithFullUrl sends the body through the img src pass and hands that output to the anchor
 * href pass. Both passes turn download addresses into the file-manager "/files" address before
 * swapping the remaining bare host prefixes for the base URL.
 */
package net.garvolor.pojo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Data;
import lombok.NoArgsConstructor;

import net.garvolor.y9.Y9Context;
import net.garvolor.y9.configuration.Y9Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
@NoArgsConstructor
public class SubscriptionResult implements Serializable {

    private static final Logger LOGGER = LoggerFactory.getLogger(SubscriptionResult.class);

    private static final long serialVersionUID = -9012062632186548165L;

    public static final String REGEX_FULL_HTTPS = "https://www.cms-host.example/subscription/file/download";
    public static final String REGEX_FULL_HTTP = "http://www.cms-host.example/subscription/file/download";
    public static final String URL_HTTPS = "https://www.cms-host.example";
    public static final String URL_HTTP = "http://www.cms-host.example";
    public static final String URL = "/subscription/file/download";

    public static final String VUE_HTTP = "http://www.cms-host.example";

    private String id;

    private Long createDate;

    private String title;

    private String img;

    private String summary;

    private String text;

    private String pureText;

    private Integer readCount;

    private Integer deptAccountId;

    private String personId;

    /**
     * These defaults only hold for instances built through the no-args constructor and are
     * overwritten by any setter call, including with null.
     */
    private Integer published = 0;

    private Long publishDate;

    private String theme = "";

    private Boolean top = false;

    private Boolean recommended = false;

    /**
     * createDate holds epoch milliseconds; a new formatter is built on each call and uses the JVM
     * default time zone, and a null createDate gives null.
     */
    public String getCreateDateStr() {
        return createDate == null ? null
            : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(createDate));
    }

    private String getImgFullSrc(String text) {
        if (StringUtils.isNotEmpty(text)) {
            String baseUrl =
                Y9Context.getBean(Y9Properties.class).getFeature().getFile().getRest().getFileManagerUrl();
            String replaceSrc = baseUrl + "/files";
            int index = text.indexOf(REGEX_FULL_HTTPS);
            if (index != -1) {
                text = text.replace(REGEX_FULL_HTTPS, replaceSrc);
            }
            int index2 = text.indexOf(REGEX_FULL_HTTP);
            if (index2 != -1) {
                text = text.replace(REGEX_FULL_HTTP, replaceSrc);
            }

            int index3 = text.indexOf(URL_HTTPS);
            if (index3 != -1) {
                // Both the https and http host prefixes map to the https vue host; only
                // occurrences left after the download rewrite are affected.
                text = text.replace(URL_HTTPS, "https://vue.cms-host.example");
            }
            int index5 = text.indexOf(URL_HTTP);
            if (index5 != -1) {
                text = text.replace(URL_HTTP, "https://vue.cms-host.example");
            }

            // Catches relative download paths that carried no host, for example
            // "/subscription/file/download/x" becomes "<fileManagerUrl>/files/x".
            int index4 = text.indexOf(URL);
            if (index4 != -1) {
                text = text.replace(URL, replaceSrc);
            }
        }
        return text;
    }

    public String getImgWithFullUrl() {
        return getImgFullSrc(getImg());
    }

    public Date getPublishDateToDate() {
        return this.publishDate == null ? null : new Date(this.publishDate);
    }

    /**
     * The matcher walks the original text, but every replacement is applied to the accumulated
     * result as a whole. A single matching href therefore rewrites each occurrence anywhere in the
     * text, and later matches repeat replacements that no longer change anything. Blank input
     * returns null, unlike getImgFullSrc, which returns it as given.
     */
    private String getTextAttachmentFullHref(String text) {
        if (StringUtils.isNotBlank(text)) {
            String baseUrl =
                Y9Context.getBean(Y9Properties.class).getFeature().getFile().getRest().getFileManagerUrl();
            //<a\s*([^>]*)\s*href=\"(.*?)\"\s*([^>]*)>
            String patternStr = "<a\\s*([^>]*)\\s*href=\\\"(.*?)\\\"\\s*([^>]*)>";
            // Group 2 is the double-quoted href value, taken lazily up to the next quote, so
            // single-quoted or unquoted hrefs never match; the tag name is matched
            // case-insensitively.
            Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(text);
            String result = text;
            while (matcher.find()) {
                String src = matcher.group(2);
                String replaceSrc = baseUrl + "/files";
                LOGGER.info("Href src :{} replaceSrc:{}", src, replaceSrc);

                int download = src.indexOf(REGEX_FULL_HTTPS);
                if (download != -1) {
                    result = result.replace(REGEX_FULL_HTTPS, replaceSrc);
                }
                int index20 = src.indexOf(REGEX_FULL_HTTP);
                if (index20 != -1) {
                    result = result.replace(REGEX_FULL_HTTP, replaceSrc);
                }

                int index = src.indexOf(URL);
                if (index != -1) {
                    result = result.replace(URL, replaceSrc);
                }

                // From here replaceSrc holds the site base URL, used only for bare host prefixes
                // that are not followed by the download path.
                replaceSrc = Y9Context.getBean(Y9Properties.class).getCommon().getBaseUrl();

                int index3 = src.indexOf(URL_HTTPS);
                if (index3 != -1) {
                    result = replaceHostOnly(result, URL_HTTPS, replaceSrc);
                }
                int index4 = src.indexOf(URL_HTTP);
                if (index4 != -1) {
                    result = replaceHostOnly(result, URL_HTTP, replaceSrc);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Same two-stage rewrite as the href pass, driven by each img tag's double-quoted src value;
     * blank input returns null.
     */
    private String getTextImgFullSrc(String text) {
        if (StringUtils.isNotBlank(text)) {
            String baseUrl =
                Y9Context.getBean(Y9Properties.class).getFeature().getFile().getRest().getFileManagerUrl();
            String patternStr = "<img\\s*([^>]*)\\s*src=\\\"(.*?)\\\"\\s*([^>]*)>";
            Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(text);
            String result = text;
            while (matcher.find()) {
                String src = matcher.group(2);
                String replaceSrc = baseUrl + "/files";
                LOGGER.info("Img src :{} replaceSrc:{}", src, replaceSrc);

                int download = src.indexOf(REGEX_FULL_HTTPS);
                if (download != -1) {
                    result = result.replace(REGEX_FULL_HTTPS, replaceSrc);
                }
                int index20 = src.indexOf(REGEX_FULL_HTTP);
                if (index20 != -1) {
                    result = result.replace(REGEX_FULL_HTTP, replaceSrc);
                }

                int index = src.indexOf(URL);
                if (index != -1) {
                    result = result.replace(URL, replaceSrc);
                }

                replaceSrc = Y9Context.getBean(Y9Properties.class).getCommon().getBaseUrl();

                int index3 = src.indexOf(URL_HTTPS);
                if (index3 != -1) {
                    result = replaceHostOnly(result, URL_HTTPS, replaceSrc);
                }
                int index4 = src.indexOf(URL_HTTP);
                if (index4 != -1) {
                    result = replaceHostOnly(result, URL_HTTP, replaceSrc);
                }
            }
            return result;
        }
        return null;
    }

    private static String replaceHostOnly(String result, String host, String replaceSrc) {
        // Occurrences followed by the download path are left for the download-address rewriting.
        return result.replaceAll(Pattern.quote(host) + "(?!" + Pattern.quote(URL) + ")",
            Matcher.quoteReplacement(replaceSrc));
    }

    /**
     * A null or blank body yields null, because the img pass returns null and the href pass
     * returns null for it.
     */
    public String getTextWithFullUrl() {
        String fullImgSrcText = getTextImgFullSrc(this.text);
        return getTextAttachmentFullHref(fullImgSrcText);
    }
}
