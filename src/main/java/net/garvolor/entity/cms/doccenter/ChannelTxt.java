/*
 * Stores one channel's long text in its own table, linked one-to-one to the channel through a
 * channelId foreign key held on this side.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** The text of a channel. */
@Entity
@Table(name = "cms_channel_txt")
public class ChannelTxt implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * Mapped as a large object in a CLOB column, so the text is not bound by an ordinary string
     * column length.
     */
    @Lob
    @Column(columnDefinition = "CLOB")
    private String txtval;

    /**
     * Kept out of JSON, so serializing the text does not pull in the channel.
     */
    @JsonIgnore
    @OneToOne
    @JoinColumn(name = "channelId")
    private Channel channel;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTxtval() {
        return txtval;
    }

    public void setTxtval(String txtval) {
        this.txtval = txtval;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

}
