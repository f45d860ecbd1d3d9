package com.pelvaro.ima.Plugins.PrinterMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.PrinterMgr.Pages.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;


import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JRadioButton;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;


/**
 * The farm's printers and drivers, their replication and the drivers' auto-replication, as a user
 * works them; in this order, as each leaves the farm as the next finds it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DriversTest extends PrinterJobTest {

    @Test
    public void driversAndPrintersAreListed() {
        open(h, "Printers", "PRINTERS");
        // containsAll lets the table hold further printers besides these two.
        waitFor("the farm's printers", () -> rows(h.frame(), "SHARED_NAME").containsAll(asList(
                "Accounts | SRV01 | HP LaserJet 4 | W2K", "Lobby | SRV02 | Generic Text Only | W2K")));

        open(h, "Drivers", "DRIVERS");
        waitFor("the farm's drivers", () -> rows(h.frame(), "DRIVER").containsAll(asList(
                "Generic Text Only | W2K", "HP LaserJet 4 | W2K", "HP LaserJet 4 | WHISTLER")));
        // one server's drivers
        choose(h.frame(), "SRV02");
        // Choosing a server narrows the table to that server's drivers.
        waitFor("SRV02's driver", () -> rows(h.frame(), "DRIVER").equals(asList("Generic Text Only | W2K")));
        choose(h.frame(), "ANY");
        // ANY lifts the filter, bringing back all three drivers.
        waitFor("every driver again", () -> rows(h.frame(), "DRIVER").size() == 3);
    }

    @Test
    public void printerIsReplicatedToAServer() {
        open(h, "Printers", "PRINTERS");
        select(h.frame(), "SHARED_NAME", "Accounts", false);
        press(h.frame(), "REPLICATES_BUTTON");
        Window replicate = dialog("REPLICATE", "SOURCE_ALL");
        // the targets offered: the other servers of the driver's platform (WEB01 runs a later Windows)
        waitFor("the targets", () -> items(replicate).equals(asList("SRV02")));
        onEdt(() -> {
            // SOURCE_SOME with index 0, the only target offered, replicates to SRV02 alone.
            find(replicate, JRadioButton.class, "SOURCE_SOME").doClick();
            find(replicate, JList.class, null).setSelectedIndex(0);
            return null;
        });
        click(replicate, "OK");
        closed(replicate);
        click(dialog("REPLICATE", "REPLICATION_SUCCESS"), "OK");
        waitFor("HP LaserJet 4 on SRV02", () -> serverDrivers().contains("SRV02 | HP LaserJet 4 | 2"));
        // Replicating to chosen servers stores no auto-replication, unlike replicating to every
        // server in the next test.
        assertTrue(autoreps().isEmpty());
    }

    @Test
    public void replicationToEveryServerIsKeptAsAutoReplication() {
        open(h, "Drivers", "DRIVERS");
        // drivers of two platforms can't go to every server at once
        select(h.frame(), "DRIVER", "HP LaserJet 4 | W2K", false);
        select(h.frame(), "DRIVER", "HP LaserJet 4 | WHISTLER", true);
        press(h.frame(), "REPLICATES");
        click(dialog("REPLICATE", "ANY_REPLICATE"), "Yes");
        // The two selected rows are of different platforms, so after the user agrees to replicate
        // to all, the request is refused with an error.
        click(dialog("Error*"), "OK");
        assertTrue(autoreps().isEmpty());

        // one driver to every server: kept as an auto-replication
        select(h.frame(), "DRIVER", "Generic Text Only", false);
        press(h.frame(), "REPLICATES");
        click(dialog("REPLICATE", "ANY_REPLICATE"), "Yes");
        Window toAll = dialog("REPLICATE", "SOURCE_ALL");
        // OK with SOURCE_ALL left as it is sends the driver to every server, which the farm keeps
        // as an auto-replication.
        click(toAll, "OK");
        closed(toAll);
        click(dialog("REPLICATE", "REPLICATION_SUCCESS"), "OK");
        waitFor("Generic Text Only auto-replicated", () -> autoreps().contains("Generic Text Only | 2"));

        // the auto-replication list: one more added, then the first removed
        press(h.frame(), "AUTOREPLICATION_BUTTON");
        Window list = dialog("AUTOREPLICATION");
        choose(list, "W2K");
        // One row: the auto-replication just created.
        waitFor("the listed auto-replication", () -> rows(list, "DRIVER").size() == 1);
        click(list, "ADD");
        Window add = dialog("SELECT_DRIVERS");
        select(add, "DRIVER", "HP LaserJet 4", false);
        click(add, "OK");
        // Adding to the list asks the same replicate-to-all question as the toolbar.
        click(dialog("REPLICATE", "ANY_REPLICATE"), "Yes");
        waitFor("both listed", () -> rows(list, "DRIVER").size() == 2);
        select(list, "DRIVER", "Generic Text Only", false);
        click(list, "DELETE");
        click(list, "OK");
        click(dialog("REPLICATE", "REPLICATION_SUCCESS"), "OK");
        // equals rather than contains: after Generic Text Only is removed and OK is pressed,
        // exactly HP LaserJet 4 remains.
        waitFor("HP LaserJet 4 auto-replicated instead", () -> autoreps().equals(asList("HP LaserJet 4 | 2")));
    }


    private static List<String> serverDrivers() {
        return records("serverdriver");
    }

    private static List<String> autoreps() {
        List<String> driverAndPlatform = new ArrayList<>();
        // Keeps each record up to its second " | ". For "A | B | C" the first separator is at 1,
        // the search from 2 finds the second at 5, giving "A | B". A record with fewer than three
        // parts makes indexOf return -1, and substring throws.
        for (String r : records("autorep")) driverAndPlatform.add(r.substring(0, r.indexOf(" | ", r.indexOf(" | ") + 1)));
        return driverAndPlatform;
    }

}
