package com.pelvaro.ima.Plugins.PrinterMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.PrinterMgr.Pages.*;
import static org.junit.Assert.*;


import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.Window;

import javax.swing.JList;
import javax.swing.JRadioButton;

import org.junit.Test;


/** The Printer Management node's printing bandwidth per server: edited and copied as a user does. */
public class BandwidthTest extends PrinterJobTest {

    @Test
    public void limitsAreEditedAndCopied() {
        open(h, "Printer Management", "BANDWIDTH_SHORT");
        waitFor("SRV01's limit", () -> rows(h.frame(), "SERVER").contains("SRV01 | 512 kbps"));
        assertTrue(rows(h.frame(), "SERVER").contains("SRV02 | No limit"));

        // SRV02 limited to 256 kbps; a limit that is not a number above 0 can't be confirmed
        select(h.frame(), "SERVER", "SRV02", false);
        press(h.frame(), "EDIT");
        Window edit = dialog("BANDWIDTH_LIMIT");
        onEdt(() -> {
            find(edit, JRadioButton.class, "LIMIT_TO").doClick();
            return null;
        });
        type(edit, "0");
        assertFalse(onEdt(() -> find(edit, javax.swing.AbstractButton.class, "OK").isEnabled()));
        type(edit, "256");
        click(edit, "OK");
        waitFor("SRV02 limited", () -> "256".equals(limit("SRV02")));
        waitFor("SRV02 shown", () -> rows(h.frame(), "SERVER").contains("SRV02 | 256 kbps"));

        // SRV01's limit copied to SRV02 and WEB01
        select(h.frame(), "SERVER", "SRV01", false);
        press(h.frame(), "COPY");
        Window copy = dialog("COPY_BANDWIDTH");
        onEdt(() -> {
            JList<?> targets = find(copy, JList.class, null);
            for (int i = 0; i < targets.getModel().getSize(); i++)
                if (!"SRV01".equals(String.valueOf(targets.getModel().getElementAt(i)))) targets.addSelectionInterval(i, i);
            return null;
        });
        click(copy, "OK");
        waitFor("limits copied", () -> "512".equals(limit("SRV02")) && "512".equals(limit("WEB01")));
        waitFor("copied limits shown", () -> rows(h.frame(), "SERVER").containsAll(java.util.Arrays.asList("SRV02 | 512 kbps", "WEB01 | 512 kbps")));

        // SRV01 back to no limit, once the console no longer waits on the copy (an open page is
        // filled again from the farm's data on each of its updates)
        waitFor("the console idle", () -> !ImaContext.getService().isWaiting());
        select(h.frame(), "SERVER", "SRV01", false);
        press(h.frame(), "EDIT");
        Window unlimited = dialog("BANDWIDTH_LIMIT");
        onEdt(() -> {
            find(unlimited, JRadioButton.class, "UNLIMITED").doClick();
            return null;
        });
        click(unlimited, "OK");
        waitFor("SRV01 unlimited", () -> "-1".equals(limit("SRV01")));
    }

    /** The server's limit in the stand-in's farm data, or null when it has none. */
    private static String limit(String server) {
        synchronized (farm) {
            for (String[] r : farm.getPrinting("bandwidth")) if (server.equals(r[0])) return r[1];
        }
        return null;
    }
}
