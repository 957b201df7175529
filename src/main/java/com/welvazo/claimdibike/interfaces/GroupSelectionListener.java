/*
 * Reports a clicked TaskPicture with its category and its position.
 */
package com.welvazo.claimdibike.interfaces;

import com.welvazo.claimdibike.entity.TaskPicture;

public interface GroupSelectionListener {
    void onClicked(int category, int position, TaskPicture taskPicture);
}
