/*
 * An immutable pair of a status code and response text. PelroVioGetDataImpl builds it with 0 for
 * any 2xx reply, or with the HTTP status code otherwise.
 */
package com.pelrovio.sdk.model.eneity;

/**
 * 服务器的应答：code 为 0 表示服务器正常应答（HTTP 2xx），否则为 HTTP 状态码；result 为应答内容
 */
public class HttpResult {
    private int code;
    private String result;

    public HttpResult(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "HttpResult{code=" + code + ", result=" + result + "}";
    }
}
