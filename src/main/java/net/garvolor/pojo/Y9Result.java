/*
 * Serializable result of a request, made by the success and failure factories or the nested
 * Builder, with data left null on failure.
 */
package net.garvolor.pojo;

import java.io.Serializable;

/** A JSON result: success flag, message and data. */
public class Y9Result<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;

    private String msg;

    private T data;

    public static <T> Y9Result<T> success(T data) {
        Y9Result<T> r = new Y9Result<>();
        r.success = true;
        // The default message; the two-argument success overwrites it with the caller's msg, even
        // when that is null.
        r.msg = "操作成功";
        r.data = data;
        return r;
    }

    public static <T> Y9Result<T> success(T data, String msg) {
        Y9Result<T> r = success(data);
        r.msg = msg;
        return r;
    }

    /** A raw builder, as 004 SmsDraftController uses it. */
    public static Builder builder() {
        return new Builder();
    }

    /** Builds a result step by step. */
    public static class Builder {

        /**
         * Held as Y9Result<Object> and returned raw by build(), so assigning it to a typed
         * Y9Result is unchecked; build() returns this same instance, so later builder calls still
         * change it.
         */
        private final Y9Result<Object> result = new Y9Result<>();

        public Builder success(boolean success) {
            result.success = success;
            return this;
        }

        public Builder msg(String msg) {
            result.msg = msg;
            return this;
        }

        public Builder data(Object data) {
            result.data = data;
            return this;
        }

        @SuppressWarnings("rawtypes")
        public Y9Result build() {
            return result;
        }
    }

    /**
     * Leaves data null, so callers reading getData() on a failure get null.
     */
    public static <T> Y9Result<T> failure(String msg) {
        Y9Result<T> r = new Y9Result<>();
        r.success = false;
        r.msg = msg;
        return r;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
