package com.pelvaro.ima.Plugins.PrinterMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.PrinterMgr.Pages.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.Window;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Farm;

/** The Printer Management node's network print servers, worked as a user does against the stand-in farm. */
public class NetworkServersTest {

    private static ConsoleHarness h;
    private static Farm farm;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        farm = h.server.getFarm();
        h.logOn();
    }

    @Test
    public void serversAreListedAddedAndDisconnected() {
        open(h, "Printer Management", "NETWORK_SERVERS");
        select(h.frame(), "SERVER", "PRNSRV1", false);

        // added by name, with the farm's account
        addServer("prnsrv2", "CORP\\admin", "admin");
        waitFor("PRNSRV2 listed", () -> rows(h.frame(), "SERVER").stream().anyMatch(r -> r.startsWith("PRNSRV2 | ")));
        assertTrue(printServers().contains("PRNSRV2"));

        // one the farm reaches only through its server SRV02: the console tries the farm's servers in turn
        addServer("PRNSRV9", "CORP\\admin", "admin");
        waitFor("PRNSRV9 listed", () -> rows(h.frame(), "SERVER").stream().anyMatch(r -> r.startsWith("PRNSRV9 | ")));

        // a wrong password is refused: the console says so and offers the dialog again
        addServer("PRNSRV3", "CORP\\admin", "wrong");
        click(dialog("Error*"), "OK");
        click(dialog("ADD_PRINTSERVER"), "Cancel");
        assertFalse(printServers().contains("PRNSRV3"));

        // reconnected with new credentials
        select(h.frame(), "SERVER", "PRNSRV1", false);
        press(h.frame(), "REFRESH_BUTTON");
        Window refresh = dialog("REFRESH");
        type(refresh, "CORP\\admin", "admin");
        click(refresh, "OK");
        waitFor("PRNSRV1 reconnected", () -> !printServer("PRNSRV1")[1].equals("0"));

        // two disconnected at once, after the warning
        select(h.frame(), "SERVER", "PRNSRV1", false);
        select(h.frame(), "SERVER", "PRNSRV2", true);
        press(h.frame(), "DISCONNECT");
        click(dialog("DISCONNECT_MULTIPLE"), "Yes");
        waitFor("both gone", () -> rows(h.frame(), "SERVER").size() == 1);
        assertEquals(java.util.Arrays.asList("PRNSRV9"), printServers());
    }

    private static void addServer(String name, String user, String password) {
        press(h.frame(), "ADD_PRINTSERVER_BUTTON");
        Window add = dialog("ADD_PRINTSERVER");
        type(add, name, user, password);
        click(add, "OK");
        closed(add);
    }

    private static java.util.List<String> printServers() {
        java.util.List<String> names = new java.util.ArrayList<>();
        synchronized (farm) {
            for (String[] r : farm.getPrinting("printserver")) if (r[0] != null) names.add(r[0]);
        }
        return names;
    }

    private static String[] printServer(String name) {
        synchronized (farm) {
            for (String[] r : farm.getPrinting("printserver")) if (name.equals(r[0])) return r;
        }
        return null;
    }
}
