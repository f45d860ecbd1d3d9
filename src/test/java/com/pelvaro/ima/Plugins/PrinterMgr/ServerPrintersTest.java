package com.pelvaro.ima.Plugins.PrinterMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.PrinterMgr.Pages.*;


import org.junit.Test;

/** One farm server's printers and printer drivers, on its node's tabs. */
public class ServerPrintersTest extends PrinterJobTest {

    @Test
    public void aServersPrintersAndDriversAreListed() {
        open(h, "SRV02", "PRINTERS");
        // Rows are the shown cells joined by " | ", so this row is the share name Lobby with its
        // driver.
        waitRows(h.frame(), "SHARED_NAME", "Lobby | Generic Text Only");
        open(h, "SRV02", "PRINTER_DRIVERS");
        waitRows(h.frame(), "DRIVER", "Generic Text Only");
        open(h, "SRV01", "PRINTER_DRIVERS");
        waitRows(h.frame(), "DRIVER", "HP LaserJet 4");
    }

    @Test
    public void updateInformationShowsThePrintersTheServersHaveNow() {
        open(h, "Printers", "PRINTERS");
        // Both of the farm's printers must be listed first, so that a third row seen later can
        // only come from the update.
        waitFor("the farm's printers", () -> rows(h.frame(), "SHARED_NAME").size() == 2);
        synchronized (farm) {
            farm.getPrinting("printer").add(new String[] { "SRV02\\Reception", "Generic Text Only" });
        }
        open(h, "Printer Management", "NETWORK_SERVERS");
        // Update Information is asked for from the Printer Management node, and the Printers tab
        // is then opened again to see the list it read.
        h.menu("Actions", "PRINTER_MGMT", "UPDATE_INFO");
        open(h, "Printers", "PRINTERS");
        waitFor("Reception listed", () -> rows(h.frame(), "SHARED_NAME").contains("Reception | SRV02 | Generic Text Only | W2K"));
    }
}
