/*
 * Generic envelope that Gson fills from a server reply: two message texts, a status code kept as a
 * string, a typed result and a system error message. Each field maps to the snake_case JSON key in
 * its annotation. Renaming a Java field is therefore harmless, but changing an annotation value
 * breaks parsing.
 */
package com.telvetro.claimdilibrary;

import com.google.gson.annotations.SerializedName;

public class Response <T>{

    @SerializedName(value = "message_body")
    private String bodyMessage;

    @SerializedName(value = "message_title")
    private String titleMessage;

    @SerializedName(value = "status_code")
    private String statusCode;

    /**
     * T is resolved only when Gson is given the full parameterized type; otherwise result is
     * parsed into generic maps or lists.
     */
    @SerializedName(value = "result")
    private T result;

    @SerializedName(value = "system_error_message")
    private String systemErrorMessage;

    public String getBodyMessage() {
        return bodyMessage;
    }

    public void setBodyMessage(String bodyMessage) {
        this.bodyMessage = bodyMessage;
    }

    public String getTitleMessage() {
        return titleMessage;
    }

    public void setTitleMessage(String titleMessage) {
        this.titleMessage = titleMessage;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getSystemErrorMessage() {
        return systemErrorMessage;
    }

    public void setSystemErrorMessage(String systemErrorMessage) {
        this.systemErrorMessage = systemErrorMessage;
    }
}
