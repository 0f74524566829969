/*
 * Records, for one channel and one content model, which article template to use. Many selections
 * join to one channel through channelId, and fetchIds turns a set of them into the model ids they
 * cover.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** The article template a channel uses for one model. */
@Entity
@Table(name = "cms_chnl_tpl_selection")
public class ChnlTplSelection implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * Stored as a plain id rather than a mapped relation to Model.
     */
    private Integer modelId;

    private String tplDoc;

    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "channelId")
    private Channel channel;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public String getTplDoc() {
        return tplDoc;
    }

    public void setTplDoc(String tplDoc) {
        this.tplDoc = tplDoc;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /** The model ids of the given selections. */
    public static Integer[] fetchIds(Set<ChnlTplSelection> tpls) {
        // A null set gives an empty array rather than null, so callers can loop over the result
        // without a check.
        if (tpls == null) {
            return new Integer[0];
        }
        // Ids follow the set's iteration order; for example, selections for models 1 and 3 give
        // [1, 3]. A selection with a null modelId gives a null entry.
        return tpls.stream().map(ChnlTplSelection::getModelId).toArray(Integer[]::new);
    }

}
