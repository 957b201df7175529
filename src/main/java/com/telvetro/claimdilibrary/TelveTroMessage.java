/*
 * Plain message holding a status code, a body text and a title, used as the error payload passed
 * to callbacks.
 */
package com.telvetro.claimdilibrary;

public class TelveTroMessage{

    private String status_code;
    private String bodyMessage;
    private String titleMessage;


    public TelveTroMessage() {
    }

    /**
     * Leaves the status code null.
     */
    public TelveTroMessage(String body, String title) {
        bodyMessage = body;
        titleMessage = title;
    }

    /**
     * RequestAsyncTask uses this form, with code 5001, for every failure.
     */
    public TelveTroMessage(String statusCode, String body, String title) {
        status_code = statusCode;
        bodyMessage = body;
        titleMessage = title;
    }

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

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }
}
