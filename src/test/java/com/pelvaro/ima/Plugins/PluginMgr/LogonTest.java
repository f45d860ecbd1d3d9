/*
 * Drives the logon prompt of one core console, started once for the class: a good logon, a wrong
 * password, an empty server name, log off with its confirmation, and a connection dropped by the
 * server. Every test shares the harness, so each begins by logging off any session an earlier test
 * left open, and tests that need a session log on themselves. One test instead starts a second JVM
 * from this class's main.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.Window;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Logon, the refused logons, log off and a dropped connection, through the logon prompt. */
public class LogonTest {

    private static ConsoleHarness h;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.startCore();
    }

    @Before
    public void loggedOff() {
        if (h.isLoggedOn()) h.logOff();
    }

    @Test
    public void logOnOpensTheMainWindowForTheUser() {
        h.logOn();
        // The title ends with the domain and user of the account given at logon, joined by a
        // backslash.
        assertTrue(h.frame().getTitle().endsWith("- CORP\\admin"));
        assertEquals("Stand-in Farm", ((IMAPluginManager) ImaContext.getSettings()).getContext().getId());
        // The profile records the farm just logged on as the most recent one; the empty default
        // would fail the assertion if nothing was written.
        assertEquals("Stand-in Farm", ImaContext.getProfile().getValue("ima", "Farms", "MostRecentLogon", ""));
        assertTrue(h.menuItems("Actions").contains("LogoffLabel"));
    }

    @Test
    public void wrongPasswordIsRefusedAndThePromptStays() {
        h.submitLogon("localhost", ConsoleHarness.USER, "wrong", ConsoleHarness.DOMAIN);
        Window message = ConsoleHarness.waitForWindowWithText("InvalidUser");
        ConsoleHarness.click(message, "OK");
        assertTrue(h.logonPrompt().isShowing());
        assertFalse(h.isLoggedOn());
    }

    @Test
    public void emptyServerNameIsRefused() {
        h.submitLogon("", ConsoleHarness.USER, ConsoleHarness.PASSWORD, ConsoleHarness.DOMAIN);
        ConsoleHarness.click(ConsoleHarness.waitForWindowWithText("EnterValidServer"), "OK");
        assertTrue(h.logonPrompt().isShowing());
        assertFalse(h.isLoggedOn());
    }

    @Test
    public void logOffAsksFirst() {
        h.logOn();
        h.menu("Actions", "LogoffLabel");
        // Answering No to the confirmation must leave the session open.
        ConsoleHarness.click(ConsoleHarness.waitForWindowWithText("LogoffFarmQuestion"), "No");
        assertTrue(h.isLoggedOn());
        h.logOff();
        assertFalse(((IMAPluginManager) ImaContext.getSettings()).getContext().isAdmin());
    }

    @Test
    public void startWithTheAccountAndOnlyThePreferredServerLogsOn() throws Exception {
        // Gives the child a temporary home of its own, empty at start.
        ConsoleHarness.run(ConsoleHarness.child(LogonTest.class, Files.createTempDirectory("ima-home").toFile(), false));
    }

    /** The child: a start given the account and, for the server, only -nmserver; exits 0 once logged on. */
    public static void main(String[] args) {
        try {
            ConsoleHarness c = ConsoleHarness.startCore("-nmserver:localhost", "-username:CORP\\admin", "-password:admin");
            ConsoleHarness.waitFor("logged on", c::isLoggedOn);
            System.exit(0);
        } catch (Throwable t) {
            t.printStackTrace();
            // Any throwable exits 2, so a failure gives a status other than the 0 of a logon.
            System.exit(2);
        }
    }

    @Test
    public void droppedConnectionIsReported() {
        h.logOn();
        h.server.dropConnections();
        ConsoleHarness.click(ConsoleHarness.waitForWindowWithText("DroppedConnectionMessage"), "OK");
        // The test waits for the session to end rather than checking once after the message.
        ConsoleHarness.waitFor("logged off", () -> !h.isLoggedOn());
        assertTrue(h.logonPrompt().isShowing());
    }
}
