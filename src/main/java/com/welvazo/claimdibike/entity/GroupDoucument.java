/*
 * Holds one document group: a display name, a left icon resource, a single ChildDocument item, an
 * edit flag and a right icon resource. Unset resource ids read as 0 and the edit flag as false.
 */
package com.welvazo.claimdibike.entity;

public class GroupDoucument {

    private int resIdIcon;
    private String Name;
    private ChildDocument Items ;
    private boolean haveEdit;
    private int iconRight;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public ChildDocument getItems() {
        return Items;
    }

    public void setItems(ChildDocument items) {
        Items = items;
    }

    public int getResIdIcon() {
        return resIdIcon;
    }

    public void setResIdIcon(int resIdIcon) {
        this.resIdIcon = resIdIcon;
    }

    public boolean isHaveEdit() {
        return haveEdit;
    }

    public void setHaveEdit(boolean haveEdit) {
        this.haveEdit = haveEdit;
    }

    public int getIconRight() {
        return iconRight;
    }

    public void setIconRight(int iconRight) {
        this.iconRight = iconRight;
    }
}
