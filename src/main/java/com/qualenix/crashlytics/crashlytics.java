/*
 * Declares an empty crashlytics class with no members.
 */
package com.qualenix.crashlytics;

public class crashlytics {
}
