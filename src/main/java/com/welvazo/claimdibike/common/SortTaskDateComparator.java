/*
 * Orders tasks by schedule time, earliest first. Each time is parsed with the pattern yyyy-MM-dd
 * HH:mm:ss, and the resulting long values are compared.
 */
package com.welvazo.claimdibike.common;

import com.telvetro.claimdilibrary.graph.GraphTask;

import java.util.Comparator;

public class SortTaskDateComparator implements Comparator<GraphTask> {
    @Override
    public int compare(GraphTask task, GraphTask otherTask) {

        long currentDate = DateUtils.parseStringToLong(task.getScheduleDateTime(), "yyyy-MM-dd HH:mm:ss");
        long otherDate = DateUtils.parseStringToLong(otherTask.getScheduleDateTime(), "yyyy-MM-dd HH:mm:ss");

        return Long.compare(currentDate, otherDate);
    }
}
