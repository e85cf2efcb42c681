/*
 * Checks HijriCalculator.calculateTimes for one Dhaka date against published times, reading index
 * 0 as the end of sehri and index 5 as iftar, and allows 3 minutes either way.
 */
package com.garvavia.ramadan.calculator;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.List;
import org.junit.Test;

public class HijriCalculatorTest {

  private static int minutes(String time) {
    String[] p = time.split("[: ]");
    // Hour mod 12 maps 12 am to 0, and pm adds 720, so "06:02 pm" gives 6 * 60 + 2 + 720 = 1082
    // minutes.
    return Integer.parseInt(p[0]) % 12 * 60 + Integer.parseInt(p[1]) + (p[2].equals("pm") ? 720 : 0);
  }

  @Test
  public void dhakaFirstRamadan2025MatchesPublishedTimes() {
    // Dhaka, 2 March 2025: sehri ends 05:04 am, iftar 06:02 pm (Islamic Foundation Bangladesh).
    Calendar day = Calendar.getInstance();
    day.set(2025, Calendar.MARCH, 2);
    List<String> times = new HijriCalculator().calculateTimes(day, 23.8103f, 90.4125f, 6.0);
    assertEquals(5 * 60 + 4, minutes(times.get(0)), 3);
    assertEquals(18 * 60 + 2, minutes(times.get(5)), 3);
  }
}
