/*
 * Works the Users, Sessions and Processes tabs of servers and applications, and their row popup
 * menus, against sessions and processes kept in the farm's root map. Sessions live under keys such
 * as "session SRV01/1", messages under "message SRV01/1" and processes under "process SRV01/1320".
 * Each action taken through the console is checked by reading those keys and the table again.
 * popup opens a row's menu; with its last argument true, it follows an earlier popup so that two
 * rows are acted on together. The harness is shared, so sessions ended or disconnected here stay
 * that way for later tests.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.UserListView;

import java.awt.Window;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A server's contents (Users, Sessions, Processes) and an application's users, and the session
 * actions of their popup menus, worked as a user does against the stand-in's sessions and
 * processes (stubs/farm.txt).
 */
public class SessionsTest {

    private static ConsoleHarness h;
    /**
     * The root map's session, process and message keys are read directly by the checks.
     */
    private static Map<String, String> farm;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        farm = h.server.getFarm().getRoot().values;
        h.logOn();
    }

    @Test
    public void serverAndApplicationContents() {
        h.select("Servers/SRV01");
        h.showTab("Users");
        // Exact order: alice, bob, carol.
        waitFor("users", () -> users().equals(asList("alice", "bob", "carol")));
        // Column 3 holds the session state.
        assertEquals(asList("Active", "Active", "Disconnected"), column(h.table(null), 3));
        h.showTab("Sessions");
        waitFor("sessions", () -> column(h.table(null), 0).containsAll(asList("Services", "ICA-tcp#1", "ICA-tcp#3")));
        h.showTab("Processes");
        waitFor("processes", () -> column(h.table(null), 1).containsAll(asList("notepad.exe", "winword.exe")));
        // The notepad.exe row index is used to read its user and its column 2 value.
        int notepad = column(h.table(null), 1).indexOf("notepad.exe");
        assertEquals("alice", column(h.table(null), 0).get(notepad));
        assertEquals("1", column(h.table(null), 2).get(notepad));

        h.select("Applications/Notepad");
        h.showTab("Users");
        waitFor("the application's users", () -> users().equals(asList("alice", "bob")));
    }

    @Test
    public void eachSessionShowsItsApplication() {
        h.select("Servers/SRV01");
        h.showTab("Users");
        waitFor("users", () -> users().containsAll(asList("alice", "bob")));
        // Column 5 of the Users tab names the session's application.
        assertEquals("Notepad", column(h.table(null), 5).get(users().indexOf("alice")));
        assertEquals("Word", column(h.table(null), 5).get(users().indexOf("bob")));
        h.showTab("Sessions");
        waitFor("sessions", () -> column(h.table(null), 0).contains("ICA-tcp#2"));
        // In the Sessions tab the application is in column 7.
        assertEquals("Word", column(h.table(null), 7).get(column(h.table(null), 0).indexOf("ICA-tcp#2")));
    }

    @Test
    public void anApplicationsSessionIsActedOn() {
        h.select("Applications/Notepad");
        h.showTab("Users");
        waitFor("the application's users", () -> users().contains("alice"));
        // The full menu for an active session, in menu order.
        assertEquals(asList("Disconnect", "Send_Message", "Reset", "Status", "Logoff", "Session_Information", "SORTTABLE", "FILTERTABLE"),
                enabledItems(popup(h.table(null), users().indexOf("alice"), false)));
        clickItem(popup(h.table(null), users().indexOf("alice"), false), "Send_Message");
        Window dialog = waitForWindowWithText("Message");
        List<JTextArea> areas = onEdt(() -> findAll(dialog, JTextArea.class));
        // The first text area takes the title and the second the message.
        typeOver(areas.get(0), "Notepad");
        typeOver(areas.get(1), "It restarts at noon.");
        click(dialog, "OK");
        // Stored as title|text under alice's session, SRV01/1.
        waitFor("the message to alice's session on SRV01", () -> "Notepad|It restarts at noon.".equals(farm.get("message SRV01/1")));
    }

    @Test
    public void disconnectResetAndLogOff() {
        h.select("Servers/SRV02");
        h.showTab("Users");
        waitFor("users", () -> users().size() >= 3);
        // bob's session on SRV02 is number 1.
        act(users().indexOf("bob"), "Disconnect", "Session_Disconnect_Confirmation");
        waitFor("bob disconnected", () -> "disconnected".equals(state("SRV02/1")));
        // The table must also show the new state, not only the farm.
        waitFor("shown disconnected", () -> "Disconnected".equals(column(h.table(null), 3).get(users().indexOf("bob"))));
        // a disconnected session is not disconnected again
        assertFalse(enabledItems(popup(h.table(null), users().indexOf("bob"), false)).contains("Disconnect"));

        act(users().indexOf("alice"), "Reset", "Session_Reset_Confirmation");
        // Reset removes the session key, and the row goes with it.
        waitFor("alice's session ended", () -> !farm.containsKey("session SRV02/2") && !users().contains("alice"));
        act(users().indexOf("carol"), "Logoff", "Session_Logoff_Confirmation");
        waitFor("carol logged off", () -> !farm.containsKey("session SRV02/3") && !users().contains("carol"));
    }

    @Test
    public void sendMessageToTwoSessions() {
        h.select("Servers/SRV01");
        h.showTab("Users");
        waitFor("users", () -> users().contains("bob"));
        // Right-clicking alice selects her row. Closing her menu keeps that selection for the
        // two-row popup on bob.
        popup(h.table(null), users().indexOf("alice"), false);
        javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
        clickItem(popup(h.table(null), users().indexOf("bob"), true), "Send_Message");
        Window dialog = waitForWindowWithText("Message");
        onEdt(() -> {
            List<JTextArea> areas = findAll(dialog, JTextArea.class);
            areas.get(0).setText("Maintenance");
            areas.get(1).setText("Please log off at noon.");
            return null;
        });
        click(dialog, "OK");
        // One OK sends the same title|text to both sessions.
        waitFor("both messages", () -> "Maintenance|Please log off at noon.".equals(farm.get("message SRV01/1"))
                && "Maintenance|Please log off at noon.".equals(farm.get("message SRV01/2")));
    }

    @Test
    public void statusAndSessionInformation() {
        h.select("Servers/SRV01");
        h.showTab("Users");
        waitFor("users", () -> users().contains("alice"));
        clickItem(popup(h.table(null), users().indexOf("alice"), false), "Status");
        Window status = waitForWindowWithText("Session_Status");
        waitFor("alice's status", () -> texts(status).contains("alice") && texts(status).contains("ICA-tcp#1"));
        click(status, "Cancel");
        waitFor("status closed", () -> !status.isShowing());

        clickItem(popup(h.table(null), users().indexOf("alice"), false), "Session_Information");
        Window info = waitForWindowWithText("SESSIONS_PRIVATE_VIEW_TITLE");
        // Column 3 of the session information table lists the session's processes, only
        // notepad.exe for alice.
        waitFor("alice's processes", () -> h.table(info) != null && column(h.table(info), 3).equals(asList("notepad.exe")));
        assertTrue(texts(info).contains("ALICE-PC"));
        click(info, "OK");
        waitFor("session information closed", () -> !info.isShowing());
    }

    @Test
    public void endAProcess() {
        h.select("Servers/SRV01");
        h.showTab("Processes");
        waitFor("processes", () -> column(h.table(null), 1).contains("calc.exe"));
        clickItem(popup(h.table(null), column(h.table(null), 1).indexOf("calc.exe"), false), "Terminate");
        click(waitForWindowWithText("Process_Terminate_Confirmation"), "Yes");
        // calc.exe is process 1320; its key and row must both go, while winword.exe stays.
        waitFor("calc.exe ended", () -> !farm.containsKey("process SRV01/1320") && !column(h.table(null), 1).contains("calc.exe"));
        assertTrue(column(h.table(null), 1).contains("winword.exe"));
    }

    @Test
    public void shadowingWithoutTheLocalClient() throws Exception {
        h.select("Servers/SRV01");
        h.showTab("Users");
        waitFor("users", () -> users().contains("alice"));
        // without the local client program shadowing is not offered
        assertFalse(enabledItems(popup(h.table(null), users().indexOf("alice"), false)).contains("Shadow"));
        // started as its item starts it, the dialog asks for the keys; OK meets the missing native
        // launcher, which the code calls before it writes the client's file
        long started = System.currentTimeMillis() - 1000;
        // Selects alice's row so the shadow action has a session to act on.
        onEdt(() -> { h.table(null).setRowSelectionInterval(users().indexOf("alice"), users().indexOf("alice")); return null; });
        UserListView view = onEdt(() -> find(h.frame(), UserListView.class, null));
        // Runs the view's shadow action later on the event thread, as its menu item would, so this
        // thread can work the dialog.
        javax.swing.SwingUtilities.invokeLater(() -> view.handleAction(null, k.getShadowAction()));
        Window dialog = waitForWindowWithText("Shadow_termination_key:");
        click(dialog, "OK");
        // An empty task on the event thread lets the OK click finish being handled before the
        // check.
        onEdt(() -> null);
        assertTrue(dialog.isShowing());
        // No ctx file may be newer than started, since the launcher fails before the file would be
        // written.
        for (java.io.File f : new java.io.File(System.getProperty("java.io.tmpdir")).listFiles())
            assertFalse(f.getName(), f.getName().startsWith("ctx") && f.lastModified() >= started);
        click(dialog, "Cancel");
        waitFor("closed", () -> !dialog.isShowing());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void aSessionsStateDecidesItsActions() {
        h.select("Servers/SRV01");
        h.showTab("Users");
        waitFor("users", () -> users().contains("carol"));
        // Active session: the full set of actions.
        assertEquals(asList("Disconnect", "Send_Message", "Reset", "Status", "Logoff", "Session_Information", "SORTTABLE", "FILTERTABLE"),
                enabledItems(popup(h.table(null), users().indexOf("alice"), false)));
        // a disconnected session can only be reset or logged off
        assertEquals(asList("Reset", "Logoff", "SORTTABLE", "FILTERTABLE"),
                enabledItems(popup(h.table(null), users().indexOf("carol"), false)));
        // two sessions: no single-session actions
        popup(h.table(null), users().indexOf("alice"), false);
        // With two rows, Status and Session_Information drop out and the rest stay.
        assertEquals(asList("Disconnect", "Send_Message", "Reset", "Logoff", "SORTTABLE", "FILTERTABLE"),
                enabledItems(popup(h.table(null), users().indexOf("bob"), true)));
    }

    @Test
    public void eachSessionStateIsShownByItsName() {
        // The raw state texts, written as sessions WEB01/1 to WEB01/7 for user0 to user6.
        String[] states = { "connected", "connectquery", "shadow", "idle", "reset", "down", "init" };
        for (int i = 0; i < states.length; i++)
            farm.put("session WEB01/" + (i + 1), "CORP\\user" + i + " | " + states[i] + " | PC" + i + " |");
        h.select("Servers/Web/WEB01");
        h.showTab("Users");
        waitFor("the sessions", () -> users().size() == states.length);
        List<String> shown = new java.util.ArrayList<>();
        for (String user : asList("user0", "user1", "user2", "user3", "user4", "user5", "user6"))
            shown.add(column(h.table(null), 3).get(users().indexOf(user)));
        // Each state is shown by its capitalised name, in the same order.
        assertEquals(asList("Connected", "ConnectQuery", "Shadow", "Idle", "Reset", "Down", "Init"), shown);
    }

    // ---- helpers ----

    private static List<String> users() {
        // Column 0 of the main table, whichever tab is showing.
        return column(h.table(null), 0);
    }

    private static String state(String session) {
        String line = farm.get("session " + session);
        // The second "|" field of the session line as stored, or null once the session is gone.
        return line == null ? null : line.split("\\|")[1];
    }

    /** Right-clicks the row, picks the action and answers Yes to its confirmation. */
    private static void act(int row, String action, String confirmation) {
        clickItem(popup(h.table(null), row, false), action);
        click(waitForWindowWithText(confirmation), "Yes");
    }

    @Test
    public void theProcessesAreSortedWithNoRowSelected() {
        h.select("Servers/SRV02");
        h.showTab("Processes");
        waitFor("processes", () -> column(h.table(null), 1).contains("notepad.exe"));
        // The test needs no row selected before the sort is asked for.
        assertEquals(0, (int) onEdt(() -> h.table(null).getSelectedRowCount()));
        h.menu("Actions", "ServerSub", "SORTTABLE");
        // The sort dialog is recognised by its radio buttons.
        Window sort = waitForWindow("the sort dialog", w -> find(w, javax.swing.JRadioButton.class, null) != null);
        click(sort, "Cancel");
        waitFor("closed", () -> !sort.isShowing());
    }
}
