/*
 * Gson maps the "template_na_result" JSON array to a list of GraphTemplateNaResults. The list is
 * null when the key is absent, and the getter returns the stored list itself, so edits made
 * through it change this object.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphTemplateNaResults;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TemplateResponse {
    @SerializedName("template_na_result")
    private List<GraphTemplateNaResults> templateNaResult;

    public List<GraphTemplateNaResults> getTemplateNaResult() {
        return templateNaResult;
    }

    public void setTemplateNaResult(List<GraphTemplateNaResults> templateNaResult) {
        this.templateNaResult = templateNaResult;
    }
}
