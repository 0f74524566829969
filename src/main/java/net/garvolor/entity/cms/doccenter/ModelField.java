/*
 * Describes one field of a content model: its name and label, default and option values, help text
 * and help position, display width and height, a sort priority, a numeric data type and several
 * flags. It is the owning side of the model-to-field link, so its model reference decides the
 * modelId column and which model's field set it appears in.
 */
package net.garvolor.entity.cms.doccenter;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;
import java.util.*;
import javax.persistence.*;
import javax.persistence.Entity;
import javax.persistence.Table;

/** A field of a content model. */
@Entity
@Table(name = "cms_model_field")
public class ModelField implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String name;

    private String label;

    private String defValue;

    private String optValue;

    private String help;

    private String helpPosition;

    /**
     * Width and height are kept as text, not numbers, and nothing here parses or checks them.
     */
    private String width;

    private String height;

    /**
     * Model.fields is sorted ascending on this column, so a lower value places the field earlier;
     * fields with equal values have no fixed order.
     */
    private Integer priority;

    /**
     * The default fields in Model.DEF_DATA_TYPES use codes 1 to 8, as that array's comment lists;
     * no range check is made here.
     */
    private Integer dataType;

    /**
     * Each flag starts FALSE on a new object, but a null column still loads as null.
     */
    private Boolean economy = Boolean.FALSE;

    private Boolean single = Boolean.FALSE;

    private Boolean show = Boolean.FALSE;

    private Boolean required = Boolean.FALSE;

    private Boolean custom = Boolean.FALSE;

    /**
     * Kept out of JSON, so a serialized field carries no model.
     */
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "modelId")
    private Model model;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDefValue() {
        return defValue;
    }

    public void setDefValue(String defValue) {
        this.defValue = defValue;
    }

    public String getOptValue() {
        return optValue;
    }

    public void setOptValue(String optValue) {
        this.optValue = optValue;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getHelpPosition() {
        return helpPosition;
    }

    public void setHelpPosition(String helpPosition) {
        this.helpPosition = helpPosition;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public Boolean getEconomy() {
        return economy;
    }

    public void setEconomy(Boolean economy) {
        this.economy = economy;
    }

    public Boolean getSingle() {
        return single;
    }

    public void setSingle(Boolean single) {
        this.single = single;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Boolean getCustom() {
        return custom;
    }

    public void setCustom(Boolean custom) {
        this.custom = custom;
    }

    public Model getModel() {
        return model;
    }

    /**
     * Sets the modelId that is written on save. It does not add this field to the model's set, so
     * the in-memory Model.fields stays unchanged until the caller adds the field or the model is
     * reloaded.
     */
    public void setModel(Model model) {
        this.model = model;
    }

}
