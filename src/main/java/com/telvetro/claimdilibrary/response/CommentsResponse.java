/*
 * Gson target that unwraps the task_comments array into a list of GraphComment. The list is null
 * when the key is absent, and the getter returns the stored reference, not a copy.
 */
package com.telvetro.claimdilibrary.response;

import com.telvetro.claimdilibrary.graph.GraphComment;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentsResponse {

    @SerializedName("task_comments")
    private List<GraphComment> comments;

    public List<GraphComment> getComments() {
        return comments;
    }

    public void setComments(List<GraphComment> comments) {
        this.comments = comments;
    }
}
