package com.welvazo.claimdibike.entity;

import com.welvazo.claimdibike.R;

/**
 * Lists the six inspection sections, each tied to a title string, a description string and a logo
 * drawable from R.
 */
public enum  SaveInspectionEnum {
    INFOCAR(R.string.txt_info_car, R.string.txt_info_car_desc, R.drawable.ic_info_car),
    PARTCAR(R.string.txt_part_car, R.string.txt_part_car_desc, R.drawable.ic_part),
    DOCUMENT(R.string.txt_document, R.string.txt_document_desc, R.drawable.ic_docum),
    DAMAGE(R.string.txt_damage, R.string.txt_damage_desc, R.drawable.ic_broke),
    ACCESSORY(R.string.txt_accessory, R.string.txt_accessory_desc, R.drawable.ic_accessory),
    SIGNATURE(R.string.txt_signature, R.string.txt_signature_desc, R.drawable.ic_sum);

    /**
     * Each constant is a single shared instance, so calling a setter changes that section's
     * resource id everywhere in the app for the rest of the process.
     */
    int resIdTitle;
    int resIdDesc;
    int resIdLogo;

    SaveInspectionEnum(int resIdTitle, int resIdDesc, int resIdLogo){
        this.resIdTitle = resIdTitle;
        this.resIdDesc = resIdDesc;
        this.resIdLogo = resIdLogo;
    }

    public int getResIdTitle() {
        return resIdTitle;
    }

    public void setResIdTitle(int resIdTitle) {
        this.resIdTitle = resIdTitle;
    }

    public int getResIdDesc() {
        return resIdDesc;
    }

    public void setResIdDesc(int resIdDesc) {
        this.resIdDesc = resIdDesc;
    }

    public int getResIdLogo() {
        return resIdLogo;
    }

    public void setResIdLogo(int resIdLogo) {
        this.resIdLogo = resIdLogo;
    }
}
