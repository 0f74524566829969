/*
 * Carries a success flag, a message and a typed payload for an interface result; the nested
 * Builder collects the three values and build copies them into a new Response.
 */
package net.garvolor.model;

import java.io.Serializable;

/**
 * 接口返回结果
 */
public class Response<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;

    private String msg;

    private T data;

    public Response() {}

    public static Builder builder() {
        return new Builder();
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

    @SuppressWarnings("rawtypes")
    public static class Builder {
        /**
         * success defaults to false, so a Builder that never calls success(true) builds a failed
         * result.
         */
        private boolean success;
        private String msg;
        private Object data;

        public Builder success(boolean success) {
            this.success = success;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder data(Object data) {
            this.data = data;
            return this;
        }

        /**
         * Returns a raw Response, so the payload type is never checked here: a List passed to data
         * and later read as a String from getData fails with ClassCastException at that read. Each
         * call makes a new Response from the builder's current values.
         */
        @SuppressWarnings("unchecked")
        public Response build() {
            Response response = new Response();
            response.setSuccess(success);
            response.setMsg(msg);
            response.setData(data);
            return response;
        }
    }
}
