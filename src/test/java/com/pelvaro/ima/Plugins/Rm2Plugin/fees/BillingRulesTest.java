package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import static org.junit.Assert.*;

import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.TimeComparison;

import java.util.Locale;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the billing and report screens rest on: a report's period (a bill's too), the fees the console keeps. */
public class BillingRulesTest {

    @BeforeClass
    public static void locale() {
        Locale.setDefault(Locale.US); // the fees are typed with the locale's decimal separator
    }

    @Test
    public void aPeriodMustEndAfterItStarts() {
        TimeSelector start = new TimeSelector(126), end = new TimeSelector(126);
        long now = System.currentTimeMillis() / 1000 * 1000;
        start.setDateMillis(now);
        end.setDateMillis(now + 1000);
        assertTrue(TimeComparison.isAfter(start, end));
        // a period of no length is refused as one that ends before it starts
        end.setDateMillis(now);
        assertFalse(TimeComparison.isAfter(start, end));
    }

    @Test
    public void feesAreTypedWithinTheirBoundsAndKeptInTenThousandths() throws BadLocationException {
        // a fifth decimal, a sign and a thirteenth whole digit are refused as they are typed
        assertEquals("1.2345", typed("1.23456"));
        assertEquals("25", typed("-25"));
        assertEquals("999999999999", typed("9999999999999"));
        // what is kept is rounded to the nearest ten-thousandth, not cut off
        FeeRateField fee = new FeeRateField(null, 0);
        fee.setText("0.0003");
        assertEquals(3, fee.getScaledValue());
        fee.setText("1.1");
        assertEquals(11000, fee.getScaledValue());
        fee.setScaledValue(25000);
        assertEquals("2.5", fee.getText());
    }

    /** The text of an empty fee field after the keys are typed into it one by one. */
    private static String typed(String keys) throws BadLocationException {
        FeeRateField fee = new FeeRateField(null, 0);
        fee.setText("");
        Document text = fee.getDocument();
        for (char key : keys.toCharArray()) text.insertString(text.getLength(), String.valueOf(key), null);
        return fee.getText();
    }
}
