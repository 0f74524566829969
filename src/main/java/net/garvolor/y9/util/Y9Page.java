/*
 * Serializable page holder for table data: current page, total pages, total row count, the rows of
 * this page and a code value, all reached through plain accessors.
 */
package net.garvolor.y9.util;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据（表格用）
 */
public class Y9Page<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer currpage;
    private Integer totalpages;
    /**
     * Primitive long, so an unset total reads as 0 while the other numeric fields stay null.
     */
    private long total;
    private List<T> rows;
    private Long code;

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public Integer getCurrpage() {
        return currpage;
    }

    public void setCurrpage(Integer currpage) {
        this.currpage = currpage;
    }

    public Integer getTotalpages() {
        return totalpages;
    }

    public void setTotalpages(Integer totalpages) {
        this.totalpages = totalpages;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
