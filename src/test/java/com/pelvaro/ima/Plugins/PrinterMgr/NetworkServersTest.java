package com.pelvaro.ima.Plugins.PrinterMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.PrinterMgr.Pages.*;
import static org.junit.Assert.*;


import java.awt.Window;

import org.junit.Test;


/** The Printer Management node's network print servers, worked as a user does against the stand-in farm. */
public class NetworkServersTest extends PrinterJobTest {

    @Test
    public void serversAreListedAddedAndDisconnected() {
        open(h, "Printer Management", "NETWORK_SERVERS");
        select(h.frame(), "SERVER", "PRNSRV1", false);

        // added by name, with the farm's account
        addServer("prnsrv2", "CORP\\admin", "admin");
        waitFor("PRNSRV2 listed", () -> rows(h.frame(), "SERVER").stream().anyMatch(r -> r.startsWith("PRNSRV2 | ")));
        assertTrue(records("printserver").stream().anyMatch(r -> r.startsWith("PRNSRV2 | ")));

        // one the farm reaches only through its server SRV02: the console tries the farm's servers in turn
        addServer("PRNSRV9", "CORP\\admin", "admin");
        waitFor("PRNSRV9 listed", () -> rows(h.frame(), "SERVER").stream().anyMatch(r -> r.startsWith("PRNSRV9 | ")));

        // a wrong password is refused: the console says so and offers the dialog again
        addServer("PRNSRV3", "CORP\\admin", "wrong");
        click(dialog("Error*"), "OK");
        click(dialog("ADD_PRINTSERVER"), "Cancel");
        assertFalse(records("printserver").stream().anyMatch(r -> r.startsWith("PRNSRV3")));

        // reconnected with new credentials
        select(h.frame(), "SERVER", "PRNSRV1", false);
        press(h.frame(), "REFRESH_BUTTON");
        Window refresh = dialog("REFRESH");
        type(refresh, "CORP\\admin", "admin");
        click(refresh, "OK");
        waitFor("PRNSRV1 reconnected", () -> records("printserver").stream().anyMatch(r -> r.startsWith("PRNSRV1 | ") && !r.endsWith(" | 0")));

        // two disconnected at once, after the warning
        select(h.frame(), "SERVER", "PRNSRV1", false);
        select(h.frame(), "SERVER", "PRNSRV2", true);
        press(h.frame(), "DISCONNECT");
        click(dialog("DISCONNECT_MULTIPLE"), "Yes");
        waitFor("both gone", () -> rows(h.frame(), "SERVER").size() == 1);
        assertEquals(1, records("printserver").size());
        assertTrue(records("printserver").get(0).startsWith("PRNSRV9 | "));
    }

    private static void addServer(String name, String user, String password) {
        press(h.frame(), "ADD_PRINTSERVER_BUTTON");
        Window add = dialog("ADD_PRINTSERVER");
        type(add, name, user, password);
        click(add, "OK");
        closed(add);
    }


}
