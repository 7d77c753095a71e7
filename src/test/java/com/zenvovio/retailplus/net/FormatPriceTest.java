package com.zenvovio.retailplus.net;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

/** Tool.formatPrice in an app language that writes decimals with a comma. */
public class FormatPriceTest {

    @Test
    public void aPriceIsRoundedAndCutInAFrenchAppToo() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            assertEquals("1234", Tool.formatPrice("1234.567"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
