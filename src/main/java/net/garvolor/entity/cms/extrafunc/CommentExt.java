/*
 * Holds a comment's text, ip and reply in their own table. Comment points to this row through
 * extId and cascades every operation to it, while this side keeps no link back.
 */
package net.garvolor.entity.cms.extrafunc;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** The text, ip and reply of a comment. */
@Entity
@Table(name = "cms_comment_ext")
public class CommentExt implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String content;

    private String ip;

    /**
     * Holds a single reply string, so setting a new reply replaces the earlier one.
     */
    private String reply;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

}
