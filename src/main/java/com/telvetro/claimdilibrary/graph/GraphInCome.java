/*
 * Groups current income values with a list of GraphHistory entries; the fields are private and the
 * class declares no methods.
 */
package com.telvetro.claimdilibrary.graph;

import java.util.List;

public class GraphInCome {

    private String currentIncome;
    private String currentJob;
    private String currentBonus;
    private String currentMonth;
    private List<GraphHistory> historys;
}
