/*
 * Orders template results by their sort value in ascending order, so a value of 1 comes before 3.
 */
package com.welvazo.claimdibike.common;

import com.telvetro.claimdilibrary.graph.GraphTemplateNaResults;

import java.util.Comparator;

public class SortTemplateComparator implements Comparator<GraphTemplateNaResults> {
    @Override
    public int compare(GraphTemplateNaResults currentObj, GraphTemplateNaResults otherObj) {
        return currentObj.getSort() - otherObj.getSort();
    }
}
