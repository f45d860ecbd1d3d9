/*
 * Drives a server's Properties dialog through the console harness: it flips check boxes on each
 * page, presses OK, and reopens the dialog to check that the farm holds the new values and shows
 * them again. One harness is started and logged on for the whole class, so any farm value or box
 * state a test leaves behind carries into the next test. open selects a server node, picks Actions
 * > Properties and waits until the pages are built. box returns a check box only while it is
 * showing, so every wait asks again after a page switch. relogWith reloads the farm between
 * log-off and log-on, and the tests that use it put the farm back in a finally block.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import static java.util.Arrays.asList;

import java.awt.Window;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

/** A server's Properties pages (the servers plug-in), changed, saved and read back as a user does. */
public class ServerPropertiesTest {

    /**
     * Set once in start and shared by every test. Its farm maps are live, so a write made through
     * the console is seen by the next read of those maps.
     */
    private static ConsoleHarness h;

    /**
     * Runs once before any test, because every test opens dialogs from the logged-on console.
     */
    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        h.logOn();
    }

    /** Each page's box, as the stand-in farm starts (an Enterprise 4.0 server). */
    private static final String[][] BOXES = {
        { "ICA_Settings_TabName", "TW_Use_Farm", "true" },
        { "ICAKeepAlive_Tab_Name", "ICAKeepAlive_Use_Farm", "false" },
        { "SpeedBrowse_Tab_Name", "SpeedBrowse_Enable_Compression_String", "false" },
        { "SpeedFlash_Tab_Name", "SpeedFlash_Use_Farm", "true" },
        { "Maloo_Server_Tab", "MalooDLL_Inherit", "true" },
        { "SNMP", "Enable_SNMP_Agent_Server", "false" },
        { "SERVER_MF_SETTINGS_TAB_TITLE", "FTA_USE_FARM_SETTINGS", "true" },
        { "RAVE_Tab", "RAVE_Use_Farm", "true" },
        { "Workspace_Control_Tab_Name", "WorkspaceControl_TrustXMLRequests", "false" },
        { "VIP_Info_Tab_Name", "VIP_Loopback", "false" },
        { "LS_Tab", "LS_Use_Farm", "true" },
    };

    @Test
    public void serverPagesAreSavedAndReadBack() {
        // SRV02 starts as an Enterprise 4.0 server, which is why the rows of BOXES hold the values
        // they do.
        Window properties = open("SRV02");
        showPage(properties, "Information");
        // Both strings must appear in the page's texts; the page fills after it is shown, so the
        // check repeats until both are present.
        waitFor("the server's information", () -> texts(properties).contains("Edition_ENT") && texts(properties).contains("1494"));
        showPage(properties, "Hotfixes");
        // h.table may still be null before the hotfix list arrives, so it is checked first.
        // containsAll also passes when more hotfixes are listed.
        waitFor("the server's hotfixes", () -> h.table(properties) != null && column(h.table(properties), 0).containsAll(asList("KB824146", "KB828741")));
        for (String[] box : BOXES) {
            showPage(properties, box[0]);
            // Waits until the box is enabled, not just present, so the click below lands on a page
            // that has finished loading.
            waitFor(box[1], () -> box(properties, box[1]) != null && box(properties, box[1]).isEnabled());
            // The row's third field is parsed as a boolean (for TW_Use_Farm, "true") and must
            // match the box before it is clicked. The box's name labels a failure.
            assertEquals(box[1], Boolean.parseBoolean(box[2]), onEdt(() -> box(properties, box[1]).isSelected()));
            click(properties, box[1]);
        }
        for (String[] box : BOXES) { // a page's values may come in after its box was clicked, and undo the click
            showPage(properties, box[0]);
            // If late values put a box back to its start value (say TW_Use_Farm back to true), it
            // is clicked again so it ends opposite its start. A box that is already flipped is
            // left alone.
            if (onEdt(() -> box(properties, box[1]).isSelected()) == Boolean.parseBoolean(box[2])) click(properties, box[1]);
        }
        click(properties, "OK");
        // The dialog closing marks the end of OK's handling. The farm writes that follow are
        // awaited next, before anything is read back.
        waitFor("saved", () -> !properties.isShowing());

        // the pages are written one by one after the dialog closes (a read before the last would find the old values)
        waitFor("written", () -> h.server.hasLogged("server management settings changed: Servers/SRV02")
                && h.server.hasLogged("file type and remote console settings changed: Servers/SRV02"));
        // A fresh dialog reads the farm again. Each box must now differ from its start value in
        // BOXES, and the box name shows which page did not save.
        Window again = open("SRV02");
        for (String[] box : BOXES) {
            showPage(again, box[0]);
            waitFor(box[1] + " read back", () -> box(again, box[1]) != null
                    && box(again, box[1]).isSelected() != Boolean.parseBoolean(box[2]));
        }
        click(again, "Cancel");
    }

    /**
     * SRV01's pages that the farm keeps for it: virtual IP (its page lists the farm's range SRV01
     * holds addresses of, so virtual IP can be switched), RAVE, the trust of XML requests and
     * logons, and the listeners, the protocols its browser listens on (read only).
     */
    @Test
    public void theFarmKeepsAServersPages() {
        // values is SRV01's own node map and farm is the root map. Both are live, so the waits
        // below see the console's writes as they land.
        Map<String, String> values = h.server.getFarm().findNode("Servers/SRV01").values, farm = h.server.getFarm().getRoot().values;
        // Direct edits are made under the farm object's lock while the console may be reading
        // these maps.
        synchronized (h.server.getFarm()) {
            values.put("protocols", "6"); // IPX and NetBIOS, no UDP
            values.put("rave", "false|true|true|5"); // its own, enabled
        }
        Window properties = open("SRV01");
        showPage(properties, "VIP_Info_Tab_Name");
        // Exactly one address must be listed and VIP_Enable must be enabled. Together these show
        // that a server holding addresses of the range can switch virtual IP.
        waitFor("the farm's range SRV01 holds addresses of", () -> h.table(properties) != null
                && column(h.table(properties), 0).equals(asList("192.168.10.10")) && box(properties, "VIP_Enable").isEnabled());
        // Virtual IP starts on with loopback off; the next two clicks invert both.
        assertTrue(onEdt(() -> box(properties, "VIP_Enable").isSelected() && !box(properties, "VIP_Loopback").isSelected()));
        click(properties, "VIP_Enable");
        click(properties, "VIP_Loopback");
        showPage(properties, "RAVE_Tab");
        waitFor("its own RAVE settings", () -> box(properties, "RAVE_Use_Farm") != null && !box(properties, "RAVE_Use_Farm").isSelected()
                && box(properties, "RAVE_Enable").isEnabled() && box(properties, "RAVE_Enable").isSelected());
        // RAVE_Enable goes from on to off, so the rave value's second field goes from true to
        // false: "false|true|true|5" becomes "false|false|true|5", as awaited below.
        click(properties, "RAVE_Enable");
        showPage(properties, "Workspace_Control_Tab_Name");
        waitFor("the trust box", () -> box(properties, "WorkspaceControl_TrustXMLRequests") != null);
        click(properties, "WorkspaceControl_TrustXMLRequests");
        showPage(properties, "SERVER_MF_SETTINGS_TAB_TITLE");
        // With protocols set to "6" above, the UDP listener box is expected unchecked. It is only
        // read here, never clicked.
        waitFor("no UDP listener", () -> box(properties, "CREATE_UDP_LISTENER_CHECKBOX") != null && !box(properties, "CREATE_UDP_LISTENER_CHECKBOX").isSelected());
        assertTrue(onEdt(() -> box(properties, "ENABLE_LOGONS_LABEL").isSelected()));
        click(properties, "ENABLE_LOGONS_LABEL");
        click(properties, "OK");
        // The two virtual IP boxes land in the root map as "SRV01" under vipDisabledServers and
        // vloopbackServers. RAVE, trust and logons land in SRV01's own node map.
        waitFor("kept by the farm", () -> "SRV01".equals(farm.get("vipDisabledServers")) && "SRV01".equals(farm.get("vloopbackServers"))
                && "false|false|true|5".equals(values.get("rave")) && "true".equals(values.get("trustXml")) && "false".equals(values.get("logons")));

        // as the console started again would: the pages show what the farm holds (changed meanwhile)
        synchronized (h.server.getFarm()) {
            // The farm is changed behind the console's back, so the next dialog shows that pages
            // read the farm's current values rather than what OK last sent.
            farm.put("vloopbackServers", "");
            farm.put("vipDisabledServers", "");
            values.put("rave", "true|false|true|5");
            values.put("trustXml", "false");
            values.put("logons", "true");
        }
        Window again = open("SRV01");
        // Expected after the edits above: empty server lists give loopback off and virtual IP on;
        // a rave first field of "true" gives RAVE_Use_Farm checked; trustXml "false" and logons
        // "true" give the last two.
        String[][] read = { { "VIP_Info_Tab_Name", "VIP_Loopback", "false" }, { "VIP_Info_Tab_Name", "VIP_Enable", "true" },
            { "RAVE_Tab", "RAVE_Use_Farm", "true" }, { "Workspace_Control_Tab_Name", "WorkspaceControl_TrustXMLRequests", "false" },
            { "SERVER_MF_SETTINGS_TAB_TITLE", "ENABLE_LOGONS_LABEL", "true" } };
        for (String[] box : read) {
            showPage(again, box[0]);
            waitFor(box[1] + " read again", () -> box(again, box[1]) != null && box(again, box[1]).isSelected() == Boolean.parseBoolean(box[2]));
        }
        click(again, "Cancel");
        // Waits for the dialog to close so the next test's open does not find this window.
        waitFor("closed", () -> !again.isShowing());
    }

    /**
     * SRV01's virtual IP page as the console started again: opened anew (its pages are read
     * again) and shown a few seconds after the dialog, the boxes changed are what OK sends.
     */
    @Test
    public void aChangeOnTheVirtualIpPageIsWhatOkSends() throws Exception {
        Map<String, String> farm = h.server.getFarm().getRoot().values;
        // relogWith reads this before and after the test, so the farm starts and ends with these
        // two settings whatever OK wrote.
        String asStarted = "setting = vipDisabledServers\nsetting = vloopbackServers"; // virtual IP on, no loopback
        relogWith(asStarted);
        // A first opening, cancelled at once, so the dialog tested below is a second opening whose
        // pages are read again.
        Window first = open("SRV01");
        click(first, "Cancel");
        waitFor("closed", () -> !first.isShowing());
        Window properties = open("SRV01");
        // The page is shown two seconds after the dialog opens, as a user would, once its values
        // have arrived.
        Thread.sleep(2000);
        showPage(properties, "VIP_Info_Tab_Name");
        waitFor("virtual IP on, its loopback off", () -> box(properties, "VIP_Enable") != null
                && box(properties, "VIP_Enable").isSelected() && !box(properties, "VIP_Loopback").isSelected());
        click(properties, "VIP_Enable");
        click(properties, "VIP_Loopback");
        click(properties, "OK");
        try {
            waitFor("sent", () -> "SRV01".equals(farm.get("vipDisabledServers")) && "SRV01".equals(farm.get("vloopbackServers")));
        } finally {
            // Runs even when the wait above fails, so later tests find the settings the test
            // started with.
            relogWith(asStarted);
        }
    }

    /**
     * SRV02 holds no virtual IP range: its page shows virtual IP off and greyed, and an OK that
     * changed nothing there leaves it on in the farm.
     */
    @Test
    public void anOkLeavesTheVirtualIpOfAServerWithNoRange() throws Exception {
        Map<String, String> values = h.server.getFarm().findNode("Servers/SRV02").values, farm = h.server.getFarm().getRoot().values;
        // The farm is reloaded from this one setting before the dialog is opened.
        relogWith("setting = vipDisabledServers");
        synchronized (h.server.getFarm()) {
            values.remove("vipFarmLogging"); // written again by the virtual IP write
        }
        Window properties = open("SRV02");
        showPage(properties, "VIP_Info_Tab_Name");
        // Disabled and unchecked: a server holding no range cannot switch virtual IP on its page.
        waitFor("virtual IP shown off and greyed", () -> box(properties, "VIP_Enable") != null
                && !box(properties, "VIP_Enable").isEnabled() && !box(properties, "VIP_Enable").isSelected());
        click(properties, "OK");
        // vipFarmLogging reappearing marks the end of the virtual IP write, so the assertion below
        // reads the final value.
        waitFor("the virtual IP write", () -> values.containsKey("vipFarmLogging"));
        // An empty string means SRV02 was not added to the disabled list, so virtual IP stays on
        // in the farm.
        assertEquals("", farm.get("vipDisabledServers"));
    }

    @Test
    public void serverPropertiesFitTheScreen() {
        Window properties = open("SRV01");
        // getMaximumWindowBounds is the usable desktop area, without taskbars and similar areas.
        java.awt.Rectangle screen = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        for (String button : new String[] { "OK", "Cancel" })
            assertTrue(button + " on the screen", onEdt(() -> {
                // Runs on the event thread; getLocationOnScreen needs the button to be showing,
                // which open has made sure of.
                AbstractButton b = find(properties, AbstractButton.class, button);
                return screen.contains(new java.awt.Rectangle(b.getLocationOnScreen(), b.getSize()));
            }));
        click(properties, "Cancel");
        waitFor("closed", () -> !properties.isShowing());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void theFarmsEditionAndVersionGateThePages() throws Exception {
        try {
            // Advanced 3.0: a server has RAVE, SpeedFlash and Workspace Control pages but no
            // virtual IP or Maloo page. The farm has neither SNMP, virtual IP address nor Maloo
            // page.
            relogWith("edition = Advanced\nversion = 3.0");
            List<String> server = serverPages();
            assertTrue(server.toString(), server.containsAll(asList("RAVE_Tab", "SpeedFlash_Tab_Name", "Workspace_Control_Tab_Name")));
            assertFalse(server.toString(), server.contains("VIP_Info_Tab_Name") || server.contains("Maloo_Server_Tab"));
            List<String> farm = farmPages();
            assertTrue(farm.toString(), farm.containsAll(asList("RAVE_Tab", "SpeedFlash_Tab_Name")));
            assertFalse(farm.toString(), farm.contains("SNMP") || farm.contains("VIP_Address_Tab_Name") || farm.contains("Maloo_Farm_Tab"));

            // Advanced 4.0 adds the virtual IP pages on both dialogs, but Maloo stays absent for
            // both.
            relogWith("edition = Advanced\nversion = 4.0");
            server = serverPages();
            assertTrue(server.toString(), server.contains("VIP_Info_Tab_Name"));
            assertFalse(server.toString(), server.contains("Maloo_Server_Tab"));
            farm = farmPages();
            assertTrue(farm.toString(), farm.contains("VIP_Address_Tab_Name"));
            assertFalse(farm.toString(), farm.contains("Maloo_Farm_Tab"));

            // Standard 4.0 drops RAVE on both dialogs and virtual IP on the server dialog.
            relogWith("edition = Standard\nversion = 4.0");
            server = serverPages();
            assertFalse(server.toString(), server.contains("RAVE_Tab") || server.contains("VIP_Info_Tab_Name"));
            assertFalse(farmPages().contains("RAVE_Tab"));
        } finally {
            // Restores Enterprise 4.0, the edition that BOXES and the virtual IP tests expect.
            relogWith("edition = Enterprise\nversion = 4.0");
        }
    }

    /** Logs off, changes the stand-in farm's edition or version, and logs on again. */
    private static void relogWith(String data) throws Exception {
        // Logging off first means the reloaded farm is what the next log-on reads.
        h.logOff();
        h.server.getFarm().read(new java.io.StringReader(data));
        h.logOn();
        // The default cursor after log-on is taken as the end of its loading, so the next open
        // acts on a ready tree.
        waitFor("no wait cursor after logging on again", () -> h.frame().getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR);
    }

    private static List<String> serverPages() {
        Window properties = open("SRV01");
        // Titles are taken before Cancel so the list reflects the open dialog.
        List<String> titles = pages(properties);
        click(properties, "Cancel");
        waitFor("closed", () -> !properties.isShowing());
        return titles;
    }

    private static List<String> farmPages() {
        Window properties = h.farmProperties();
        // The farm dialog can show before the servers plug-in adds its pages, so the wait requires
        // ICA_Settings_TabName first.
        waitFor("the servers plug-in's farm pages", () -> pages(properties).contains("ICA_Settings_TabName"));
        List<String> titles = pages(properties);
        click(properties, "Cancel");
        waitFor("closed", () -> !properties.isShowing());
        return titles;
    }

    private static Window open(String server) {
        h.select("Servers/" + server);
        h.menu("Actions", "Properties");
        // Matched by a dialog whose title contains the server name, for example "SRV01".
        Window properties = waitForWindow(server + "'s properties", w -> w instanceof java.awt.Dialog && ((java.awt.Dialog) w).getTitle().contains(server));
        // Waits for the SNMP page, so every server dialog opened here, in any edition tested, must
        // have it.
        waitFor("the pages", () -> pages(properties).contains("SNMP"));
        return properties;
    }

    /**
     * Returns null for a box that is not showing, for example one with the same text on a hidden
     * page. Callers' waits then retry until the page being shown holds it.
     */
    private static AbstractButton box(Window w, String text) {
        return onEdt(() -> {
            AbstractButton b = find(w, AbstractButton.class, text);
            return b != null && b.isShowing() ? b : null;
        });
    }
}
