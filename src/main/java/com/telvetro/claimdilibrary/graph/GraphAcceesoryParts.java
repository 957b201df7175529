/*
 * Declares a subtype of BaseLookupGraph that adds no fields or methods.
 */
package com.telvetro.claimdilibrary.graph;

public class GraphAcceesoryParts extends BaseLookupGraph {
}
