package net.garvolor.model;

import java.io.Serializable;
import java.util.Date;

/** An article of the remote public-information feed the channel sync pulls. */
public class XxgkArticle implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is a String here, unlike the Integer ids of the cms classes.
     */
    private String id;

    private String title;

    private String source;

    private String abstracts;

    private String url;

    /**
     * The underscore name makes the accessors getPublish_time and setPublish_time, so bean-style
     * mapping sees a property named publish_time, and renaming the field or accessors changes that
     * key. The getter returns the stored Date itself.
     */
    private Date publish_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(Date publish_time) {
        this.publish_time = publish_time;
    }
}
