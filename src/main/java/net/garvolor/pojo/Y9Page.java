/*
 * Serializable page of results with a success flag, numeric code, message, page position and the
 * rows, built through the success factory or setters.
 */
package net.garvolor.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果（带状态码与提示信息）
 */
public class Y9Page<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;
    private long code;
    private String msg;
    /**
     * The factory stores currPage, totalPages and total as given; nothing here computes totalPages
     * from total or checks that currPage is in range.
     */
    private int currPage;
    private int totalPages;
    private long total;
    /**
     * Set by reference; an instance made with new and never filled has rows null, success false
     * and code 0.
     */
    private List<T> rows;

    /**
     * 成功的分页结果，状态码 200
     */
    public static <T> Y9Page<T> success(int currPage, int totalPages, long total, List<T> rows, String msg) {
        // For example success(1, 3, 25, rows, msg) gives success true, code 200 and those values
        // unchanged.
        Y9Page<T> page = new Y9Page<>();
        page.setSuccess(true);
        page.setCode(200L);
        page.setMsg(msg);
        page.setCurrPage(currPage);
        page.setTotalPages(totalPages);
        page.setTotal(total);
        page.setRows(rows);
        return page;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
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
