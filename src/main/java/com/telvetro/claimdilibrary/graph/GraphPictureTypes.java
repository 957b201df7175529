/*
 * Adds nothing to BaseLookupGraph, giving picture types their own distinct type.
 */
package com.telvetro.claimdilibrary.graph;

public class GraphPictureTypes extends BaseLookupGraph {
}
