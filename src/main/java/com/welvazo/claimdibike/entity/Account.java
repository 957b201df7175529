/*
 * Pairs an account record with the path of its image, both set and read through plain accessors,
 * and both null until set.
 */
package com.welvazo.claimdibike.entity;

import com.telvetro.claimdilibrary.graph.GraphAccount;

public class Account {
    private GraphAccount graphAccount;
    private String imgPath;

    public GraphAccount getGraphAccount() {
        return graphAccount;
    }

    public void setGraphAccount(GraphAccount graphAccount) {
        this.graphAccount = graphAccount;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
