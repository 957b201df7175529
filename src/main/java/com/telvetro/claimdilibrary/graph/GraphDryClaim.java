/*
 * Declares an empty type with no fields, methods or annotations.
 */
package com.telvetro.claimdilibrary.graph;

public class GraphDryClaim {
}
