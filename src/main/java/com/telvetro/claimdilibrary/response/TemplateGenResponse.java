/*
 * Gson holder that reads the "template_result" key as one string, unlike TemplateResponse, which
 * reads the "template_na_result" array.
 */
package com.telvetro.claimdilibrary.response;

import com.google.gson.annotations.SerializedName;

public class TemplateGenResponse {
    @SerializedName("template_result")
    private String templateNaResult;

    public String getTemplateNaResult() {
        return templateNaResult;
    }

    public void setTemplateNaResult(String templateNaResult) {
        this.templateNaResult = templateNaResult;
    }
}
