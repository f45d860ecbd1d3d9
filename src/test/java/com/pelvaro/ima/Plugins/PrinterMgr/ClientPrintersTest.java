package com.pelvaro.ima.Plugins.PrinterMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.PrinterMgr.Pages.*;
import static java.util.Arrays.asList;


import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.Test;


/** The client printers of the Printers node: listed, added, edited, reset and deleted as a user does. */
public class ClientPrintersTest extends PrinterJobTest {

    @Test
    public void clientPrintersAreWorked() {
        open(h, "Printers", "PRINTERS");
        press(h.frame(), "CLIENT_PRINTERS_BUTTON");
        Window list = dialog("CLIENT_PRINTERS");
        // the downloaded ones show on demand
        waitRows(list, "CLIENT_NAME");
        onEdt(() -> {
            find(list, JCheckBox.class, "SHOW_DOWNLOADED").doClick();
            return null;
        });
        waitRows(list, "CLIENT_NAME", "CLIENT07 | Front Desk | HP LaserJet 4 | LPT1 | DOWNLOADED",
                "CLIENT09 | Hall | HP LaserJet 4 | LPT1 | DOWNLOADED", "CLIENT11 | Lab | HP LaserJet 4 | LPT1 | DOWNLOADED");

        // added; a driver some platform's compatibility list denies is asked about first
        click(list, "ADD");
        Window add = dialog("ADD_CLIENT_TITLE");
        // the dialog reads the compatibility lists anew; a user takes longer to fill it in
        waitFor("the compatibility lists read", () -> Context.current().findChildOf(SecurityList.class).size() > 0);
        enter(add, "CLIENT08", "Back Office", "Generic Text Only", "LPT1");
        click(dialog("CLIENT08", "CLIENT_DRIVER_WARN"), "No");
        enter(add, null, null, "HP LaserJet 4", null);
        closed(add);
        // a printer name the client has already is refused
        click(list, "ADD");
        Window again = dialog("ADD_CLIENT_TITLE");
        enter(again, "CLIENT07", "Front Desk", "HP LaserJet 4", "LPT2");
        click(dialog("Error*"), "OK");
        click(again, "Cancel");
        closed(again);
        // one added and deleted again before it was written
        click(list, "ADD");
        enter(dialog("ADD_CLIENT_TITLE"), "CLIENT10", "Spare", "HP LaserJet 4", "LPT3");
        select(list, "CLIENT_NAME", "CLIENT10", false);
        click(list, "MARK");

        // edited: the old entry is deleted, the new one waits to be downloaded
        select(list, "CLIENT_NAME", "CLIENT09", false);
        press(list, "EDIT");
        enter(dialog("EDIT_CLIENT_TITLE"), null, null, null, "LPT2");
        // marked for deletion, and reset to be downloaded again
        select(list, "CLIENT_NAME", "CLIENT07", false);
        press(list, "MARK");
        select(list, "CLIENT_NAME", "CLIENT11", false);
        press(list, "RESET");
        click(list, "OK");
        waitFor("the changes written", () -> sorted(records("clientprinter")).equals(asList(
                "CLIENT07 | Front Desk | HP LaserJet 4 | LPT1 | 2", "CLIENT08 | Back Office | HP LaserJet 4 | LPT1 | 0",
                "CLIENT09 | Hall | HP LaserJet 4 | LPT1 | 2", "CLIENT09 | Hall | HP LaserJet 4 | LPT2 | 0",
                "CLIENT11 | Lab | HP LaserJet 4 | LPT1 | 0")));
    }

    /** Fills the client printer dialog (null leaves a field as it is) and confirms. */
    private static void enter(Window dialog, String client, String printer, String driver, String port) {
        type(dialog, client, printer, driver);
        if (port != null) {
            onEdt(() -> {
                find(dialog, JComboBox.class, null).setSelectedItem(port);
                return null;
            });
        }
        click(dialog, "OK");
    }


    private static List<String> sorted(List<String> list) {
        java.util.Collections.sort(list);
        return list;
    }
}
