/*
 * Holds the integer resource identifier for the dayFormat string.
 */
package com.garvavia.ramadan;

public final class RamadanStringIds {
  public static final int dayFormat = 2131886240;
}
