/*
 * Reports a TaskPicture click together with the category it belongs to.
 */
package com.welvazo.claimdibike.interfaces;

import com.welvazo.claimdibike.entity.TaskPicture;

public interface addTakeAPhotoLisener {
    void onClicked(int category, TaskPicture taskPicture);
}
