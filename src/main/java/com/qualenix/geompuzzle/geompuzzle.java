/*
 * Declares an empty geompuzzle class with no members.
 */
package com.qualenix.geompuzzle;

public class geompuzzle {
}
