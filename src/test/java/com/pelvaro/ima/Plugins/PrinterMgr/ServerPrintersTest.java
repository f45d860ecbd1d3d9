package com.pelvaro.ima.Plugins.PrinterMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.PrinterMgr.Pages.*;

import com.pelvaro.ima.ConsoleHarness;

import org.junit.BeforeClass;
import org.junit.Test;

/** One farm server's printers and printer drivers, on its node's tabs. */
public class ServerPrintersTest {

    private static ConsoleHarness h;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        h.logOn();
    }

    @Test
    public void aServersPrintersAndDriversAreListed() {
        open(h, "SRV02", "PRINTERS");
        waitRows(h.frame(), "SHARED_NAME", "Lobby | Generic Text Only");
        open(h, "SRV02", "PRINTER_DRIVERS");
        waitRows(h.frame(), "DRIVER", "Generic Text Only");
        open(h, "SRV01", "PRINTER_DRIVERS");
        waitRows(h.frame(), "DRIVER", "HP LaserJet 4");
    }
}
