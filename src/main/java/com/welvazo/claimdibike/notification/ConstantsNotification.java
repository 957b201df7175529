/*
 * Declares an empty public class with no fields or methods.
 */
package com.welvazo.claimdibike.notification;

public class ConstantsNotification {
}
