/*
 * Orders GraphTemplateNaResults by a sequence of comparators, where each later comparator only
 * breaks ties left by the ones before it.
 */
package com.welvazo.claimdibike.common;

import com.telvetro.claimdilibrary.graph.GraphTemplateNaResults;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class TemplateChainedComparator implements Comparator<GraphTemplateNaResults> {
    private List<Comparator<GraphTemplateNaResults>> listComparators;

    /**
     * Argument order sets priority, and with no comparators every pair compares equal.
     */
    @SafeVarargs
    public TemplateChainedComparator(Comparator<GraphTemplateNaResults>... comparators) {
        this.listComparators = Arrays.asList(comparators);
    }

    @Override
    public int compare(GraphTemplateNaResults o1, GraphTemplateNaResults o2) {
        for (Comparator<GraphTemplateNaResults> comparator : listComparators) {
            int result = comparator.compare(o1, o2);
            // For example, if the first comparator returns 0, the second one decides.
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
