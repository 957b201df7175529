/*
 * Orders template results by name with a Thai-locale Collator, so Thai text follows that
 * language's collation rules rather than raw character codes.
 */
package com.welvazo.claimdibike.common;

import com.telvetro.claimdilibrary.graph.GraphTemplateNaResults;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class NameTemplateComparator implements Comparator<GraphTemplateNaResults> {
    @Override
    public int compare(GraphTemplateNaResults obj1, GraphTemplateNaResults obj2) {
        Collator thCollator = Collator.getInstance(new Locale("th", "TH"));
        return thCollator.compare(obj1.getName(), obj2.getName());
    }
}
