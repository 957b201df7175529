/*
 * Reports a clicked TaskPicture together with its position in a list.
 */
package com.welvazo.claimdibike.interfaces;

import com.welvazo.claimdibike.entity.TaskPicture;

public interface CallBackTaskPictureLisener {
    void onClicked(int position, TaskPicture taskPicture);
}
