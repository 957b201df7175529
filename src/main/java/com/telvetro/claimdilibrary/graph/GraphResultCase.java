/*
 * A lookup item with no fields or behaviour beyond BaseLookupGraph.
 */
package com.telvetro.claimdilibrary.graph;

public class GraphResultCase extends BaseLookupGraph {
}
