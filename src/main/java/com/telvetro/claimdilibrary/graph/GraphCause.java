package com.telvetro.claimdilibrary.graph;

/**
 * Cause-of-loss lookup. It adds nothing to BaseLookupGraph.
 */
public class GraphCause extends BaseLookupGraph {
}
