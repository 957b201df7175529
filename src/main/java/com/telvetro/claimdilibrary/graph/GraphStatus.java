package com.telvetro.claimdilibrary.graph;

/**
 * Status lookup from master data. It adds nothing to BaseLookupGraph.
 */
public class GraphStatus extends BaseLookupGraph {
}
