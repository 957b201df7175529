/*
 * Describes one photo step for display: a title, a description, a logo resource, and flags for
 * checked, black background and editable.
 */
package com.welvazo.claimdibike.entity;

public class ItemTakeAPhoto {
    private String title;
    private String desc;
    private int resIdLogo;
    private boolean isChecked;
    private boolean isBackgroundBlack;
    private boolean haveEdit;

    /**
     * All three flags start as false and the text fields as null until they are set.
     */
    public ItemTakeAPhoto(){};

    /**
     * Leaves the checked, black-background and edit flags false, so callers set them afterwards as
     * needed.
     */
    public ItemTakeAPhoto(String title, String desc, int resIdLogo){
        this.title = title;
        this.desc = desc;
        this.resIdLogo = resIdLogo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getResIdLogo() {
        return resIdLogo;
    }

    public void setResIdLogo(int resIdLogo) {
        this.resIdLogo = resIdLogo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isBackgroundBlack() {
        return isBackgroundBlack;
    }

    public void setIsBackgroundBlack(boolean backgroundBlack) {
        isBackgroundBlack = backgroundBlack;
    }

    public boolean isHaveEdit() {
        return haveEdit;
    }

    public void setHaveEdit(boolean haveEdit) {
        this.haveEdit = haveEdit;
    }
}
