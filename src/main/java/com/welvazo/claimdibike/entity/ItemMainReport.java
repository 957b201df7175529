/*
 * Holds the title and logo resource ids for one main-report entry, both 0 until set.
 */
package com.welvazo.claimdibike.entity;

public class ItemMainReport {
    private int titleResId;
    private int logoResId;

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }


}
