/*
 * Formats an integer with the bn-BD locale's number format, so its digits and grouping follow that
 * locale.
 */
package com.garvavia.ramadan.ui;

import java.text.NumberFormat;
import java.util.Locale;

public class BanglaNumberFormatter {

    public static String toBanglaDigits(int num) {
        NumberFormat nf = NumberFormat.getNumberInstance(new Locale("bn", "BD"));
        return nf.format(num);
    }
}
