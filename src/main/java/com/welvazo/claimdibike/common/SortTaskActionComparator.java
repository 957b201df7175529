/*
 * Orders tasks by their action's sort value, highest first, because the first task's value is
 * subtracted from the second's.
 */
package com.welvazo.claimdibike.common;

import com.telvetro.claimdilibrary.graph.GraphTask;

import java.util.Comparator;

public class SortTaskActionComparator implements Comparator<GraphTask> {
    @Override
    public int compare(GraphTask currentObj, GraphTask otherObj) {
        return otherObj.getTaskAction().getSort() - currentObj.getTaskAction().getSort();
    }
}
