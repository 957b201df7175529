/*
 * Chains comparators for tasks. Each one is tried in the order given, and the first non-zero
 * result decides the order. Zero is returned when every comparator ties or none were given.
 * Example: passing a date comparator and then an action comparator sorts by date and breaks ties
 * by action.
 */
package com.welvazo.claimdibike.common;

import com.telvetro.claimdilibrary.graph.GraphTask;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class SortTaskComparator implements Comparator<GraphTask> {

    private List<Comparator<GraphTask>> listComparators;

    @SafeVarargs
    public SortTaskComparator(Comparator<GraphTask>... comparators) {
        this.listComparators = Arrays.asList(comparators);
    }

    @Override
    public int compare(GraphTask task, GraphTask otherTask) {
        for (Comparator<GraphTask> comparator : listComparators) {
            int result = comparator.compare(task, otherTask);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
