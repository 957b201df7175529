/*
 * Describes one body part: a sample image resource, a sequence description, a TaskPicture and an
 * id that decides whether the part counts as having an image.
 */
package com.welvazo.claimdibike.entity;

public class BodyPart {

    private Boolean image;
    private long id;
    private TaskPicture taskPicture;
    private int resIdSample;
    private String seqDesc;

    /**
     * The flag starts as false, not null, so ishaveImage is safe to unbox before any setid.
     */
    public BodyPart() {
        image = false;
    }

    public int getResIdSample() {
        return resIdSample;
    }

    public void setResIdSample(int resIdSample) {
        this.resIdSample = resIdSample;
    }

    public String getSeqDesc() {
        return seqDesc;
    }

    public void setSeqDesc(String seqDesc) {
        this.seqDesc = seqDesc;
    }

    public long getid() {
        return id;
    }

    /**
     * Any id other than -1 sets the image flag to true. Only this path sets the flag, so once it
     * is true a later setid(-1) leaves it true.
     */
    public void setid(long id) {
        this.id = id;
        if(id != -1){
            setImage(true);
        }
    }

    public TaskPicture getTaskPicture() {
        return taskPicture;
    }

    public void setTaskPicture(TaskPicture taskPicture) {
        this.taskPicture = taskPicture;
    }

    public Boolean ishaveImage() {
        return image;
    }

    private void setImage(Boolean image) {
        this.image = image;
    }
}
