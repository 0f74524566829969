package net.garvolor.model.cms;

import java.io.Serializable;

/** The text of a channel as the RPC interfaces carry it. */
public class CmsChannelTxt implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;

    /**
     * txtval is stored as given: null until set, with no length limit in this class.
     */
    private String txtval;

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

}
