// Stand-in for the outside class com.openbravo.format.Formats, which no registry serves: only the
// CURRENCY format that this program calls, formatting an amount as money in the default locale.
package com.openbravo.format;

import java.text.NumberFormat;

public class Formats {

    public static final Formats CURRENCY = new Formats(NumberFormat.getCurrencyInstance());

    private final NumberFormat format;

    private Formats(NumberFormat format) {
        this.format = format;
    }

    /**
     * A null value throws IllegalArgumentException in this stub, unlike the real Formats, which
     * returns an empty string.
     */
    public String formatValue(Object value) {
        return format.format(value);
    }
}
