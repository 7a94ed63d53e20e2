package com.zenrovio.doctor.net;

/**
 * The server's reply envelope: success "t" or "f", the messages, and the result, typed as the
 * request's RequestConfig asked for. request_code is the code of the request, not the server's.
 */
public class BaseModel {

    private String success;
    private String error;
    private String error_msg;
    private String msg;
    private String request_code;
    private Object result;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return "t".equals(success);
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRequest_code() {
        return request_code;
    }

    public void setRequest_code(String request_code) {
        this.request_code = request_code;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
