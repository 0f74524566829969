/*
 * Serializable holder of three values, an id, a modelId and a tplDoc string, with plain getters
 * and setters; the Integer fields may be null when unset.
 */
package net.garvolor.model.cms;

import java.io.Serializable;

/** A channel article-template choice as the RPC interfaces carry it. */
public class CmsChnlTplSelection implements Serializable {

    /**
     * Kept fixed so Java serialization accepts instances written by code whose field changes stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;

    private Integer modelId;

    private String tplDoc;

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

}
