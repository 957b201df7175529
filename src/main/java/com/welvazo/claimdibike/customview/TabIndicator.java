/*
 * Declares an empty class with no fields or methods.
 */
package com.welvazo.claimdibike.customview;

public class TabIndicator  {
}
