/*
 * Works a server's Actions submenu tools (product feature, product version, file type update,
 * desktop session) and the server auto-refresh preference as a user would. Each change is checked
 * in the harness's farm and, where a dialog can show it, by opening that dialog again. One harness
 * and farm are shared by all tests, so values written here stay for later tests.
 * ServerVersionRegistry holds the product levels read from the servers. refreshVersions waits for
 * any reading in progress before starting another. The seamless-version test swaps the
 * product-level request handler and puts the saved one back in finally.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Farm;

/** A server's product feature and version, file types, auto-refresh and desktop sessions, as a user works them. */
public class ServerToolsTest {

    private static ConsoleHarness h;
    /**
     * The harness server's farm, kept so tests can read and write node values directly.
     */
    private static Farm farm;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        farm = h.server.getFarm();
        h.logOn();
    }

    @Test
    public void productFeature() {
        // SRV02 starts with the Enterprise feature selected.
        Window dialog = serverAction("SRV02", "Set_MF_Product_Feature");
        waitFor("the server's feature", () -> selected(dialog, "Set_MF_Product_Feature_Ent"));
        // "other" with no feature typed cannot be sent
        click(dialog, "Set_MF_Product_Feature_Other");
        // isEnabled is read on the event thread; the wait repeats until choosing Other with an
        // empty feature has disabled OK.
        waitFor("OK disabled", () -> !onEdt(() -> find(dialog, AbstractButton.class, "OK").isEnabled()));
        click(dialog, "Set_MF_Product_Feature_Adv");
        click(dialog, "OK");
        // A reboot notice follows OK and must be dismissed. The farm is then read with no wait, so
        // the notice is taken to follow the write.
        click(waitForWindowWithText("Set_MF_Product_Feature_Reboot"), "OK");
        assertEquals("ADV", farm.findNode("Servers/SRV02").values.get("feature"));
        Window again = serverAction("SRV02", "Set_MF_Product_Feature");
        waitFor("read back", () -> selected(again, "Set_MF_Product_Feature_Adv"));
        click(again, "Cancel");
    }

    @Test
    public void productVersion() {
        Window dialog = serverAction("Web/WEB01", "Set_MF_Product_Version");
        // find with no text takes the dialog's version combo box.
        JComboBox<?> versions = onEdt(() -> find(dialog, JComboBox.class, null));
        assertEquals("Version 4.0", onEdt(() -> versions.getSelectedItem()));
        // Selection goes by item text, so the exact string "Version 3.0" must be in the list.
        onEdt(() -> { versions.setSelectedItem("Version 3.0"); return null; });
        click(dialog, "OK");
        click(waitForWindowWithText("Set_MF_Product_Version_Reboot"), "OK");
        // The farm stores the bare number "3.0", without the "Version " prefix that the combo box
        // shows.
        assertEquals("3.0", farm.findNode("Servers/Web/WEB01").values.get("version"));
        Window again = serverAction("Web/WEB01", "Set_MF_Product_Version");
        waitFor("read back", () -> "Version 3.0".equals(onEdt(() -> find(again, JComboBox.class, null).getSelectedItem())));
        click(again, "Cancel");
    }

    @Test
    public void aServerReportingNoProductVersion() {
        // a server of an earlier release answers the product levels with an empty version
        Farm.Node srv02 = farm.findNode("Servers/SRV02");
        // An empty version string is how a server of an earlier release answers.
        srv02.values.put("version", "");
        refreshVersions();
        waitFor("SRV02 read with no version", () -> ServerVersionRegistry.findVersionByName("SRV02").isVersionEmpty());
        // SRV01 is still read as 4.0, so one empty answer does not stop the other servers being
        // read.
        assertEquals("the other servers read too", "4.0", ServerVersionRegistry.findVersionByName("SRV01").getProductVersion());
        // Removing the key and reading again must give SRV02 a non-empty version, leaving it as
        // other tests expect.
        srv02.values.remove("version");
        refreshVersions();
        waitFor("SRV02 read again", () -> !ServerVersionRegistry.findVersionByName("SRV02").isVersionEmpty());
    }

    @Test
    public void autoRefreshSettings() throws Exception {
        h.select("Servers/SRV01");
        h.showTab("Users");
        // Auto-refresh is off when the test starts.
        waitFor("refresh off", () -> texts(h.frame()).contains("AutoRefreshLabel Off"));
        h.menu("View", "Preferences");
        // The preferences window is recognised by its page list holding the auto-refresh page.
        Window preferences = waitForWindow("preferences", w -> find(w, javax.swing.JList.class, null) != null && pages(w).contains("AutoRefreshTitle"));
        showPage(preferences, "AutoRefreshTitle");
        waitFor("the servers' page", () -> texts(preferences).contains("AutoRefreshServers"));
        // Checking the servers box is what enables the rate list awaited next.
        click(preferences, "AutoRefreshServers");
        JComboBox<?> rates = onEdt(() -> find(preferences, JComboBox.class, null));
        waitFor("rates enabled", () -> rates.isEnabled());
        // The first rate is chosen whatever its text. That text must parse as a number, since the
        // profile check below compares it with the saved interval.
        onEdt(() -> { rates.setSelectedIndex(0); return null; });
        String rate = String.valueOf(onEdt(() -> rates.getSelectedItem()));
        click(preferences, "OK");
        waitFor("the rate shown", () -> texts(h.frame()).contains("Refresh_rate " + rate));
        assertTrue(com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getProfile().getBoolean("ima", "Application Settings", "AutoRefreshServer", false));
        assertEquals(Long.parseLong(rate), com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getProfile().getLong("ima", "Application Settings", "ServerRefreshInterval", 10, 30));
        // a session that starts meanwhile shows without a refresh by the user
        farm.getRoot().values.put("session SRV01/9", "CORP\\dave | active | DAVE-PC |");
        // (the poller takes a new rate after the sleep of its earlier one, 30 seconds at most)
        h.showTab("Users");
        // Polls every 200 ms for twice TIMEOUT, longer than waitFor, because the poller may first
        // have to finish a sleep at its earlier rate.
        for (long end = System.currentTimeMillis() + 2 * TIMEOUT; !column(h.table(null), 0).contains("dave"); Thread.sleep(200))
            assertTrue("the new session listed", System.currentTimeMillis() < end);
    }

    @Test
    public void updateFileTypes() {
        h.select("Servers/SRV01");
        h.menu("Actions", "ServerSub", "File_Types_Popup_Update_File_Types");
        // The first run is cancelled at its confirmation, so it reads nothing.
        click(waitForWindowWithText("Update_FileTypes_From_Registry_Confirmation"), "Cancel");
        // each server selected in turn has its own file types read again
        for (String server : new String[] { "SRV02", "SRV01" }) {
            h.select("Servers/" + server);
            // Waits for the default cursor so the menu acts on the server just selected.
            waitFor("no wait cursor", () -> h.frame().getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR);
            h.menu("Actions", "ServerSub", "File_Types_Popup_Update_File_Types");
            click(waitForWindowWithText("Update_FileTypes_From_Registry_Confirmation"), "OK");
            // A root key "fileTypes SRV02", then "fileTypes SRV01", appears once that server's
            // types are read again.
            waitFor(server + "'s file types read again", () -> farm.getRoot().values.containsKey("fileTypes " + server));
        }
    }

    @Test
    public void desktopSessionWithoutTheLocalClient() throws Exception {
        h.select("Servers/SRV01");
        // without the local client program the desktop sessions are not offered
        h.menu("Actions", "ServerSub", "Desktop_Session_Menu");
        // The open submenu is the last element of the selected menu path. Its enabled items are
        // collected, and clearing the path closes the menu.
        List<String> enabled = onEdt(() -> {
            List<String> on = new ArrayList<>();
            javax.swing.MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
            for (java.awt.Component c : ((javax.swing.JPopupMenu) path[path.length - 1]).getComponents())
                if (c.isEnabled()) on.add(((javax.swing.JMenuItem) c).getText());
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            return on;
        });
        assertTrue(enabled.toString(), enabled.isEmpty());
        // started as the item starts it, the dialog writes the client's file for the server's address,
        // then meets the missing launcher
        long started = System.currentTimeMillis() - 1000;
        // The servers plug-in's handler and the selected tree node are passed to launchSession, as
        // the menu item would pass them.
        ServerMgrPlugin plugin = (ServerMgrPlugin) com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getSettings().getPanel(16391).getHandler();
        Object server = com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().getCurrentObject();
        // invokeLater runs the dialog on the event thread and leaves this thread free to wait for
        // it and click it.
        javax.swing.SwingUtilities.invokeLater(() -> com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.SessionSettingsPanel.launchSession(plugin,
                (com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode) server, false));
        Window dialog = waitForWindowWithText("Desktop_Session_Title");
        Thread.sleep(1000); // the server's address arrives
        click(dialog, "OK");
        java.io.File[] written = new java.io.File[1];
        // Scans the temp directory for ctx*.ica files written since started, keeping the last
        // match found.
        waitFor("the client's file", () -> {
            for (java.io.File f : new java.io.File(System.getProperty("java.io.tmpdir")).listFiles())
                if (f.getName().startsWith("ctx") && f.getName().endsWith(".ica") && f.lastModified() >= started) written[0] = f;
            return written[0] != null;
        });
        String ica = new String(java.nio.file.Files.readAllBytes(written[0].toPath()));
        // Deleted before the checks so a failure leaves no file behind for a later scan.
        written[0].delete();
        for (String line : new String[] { "[WFClient]", "RemoveICAFile=yes", "[127.0.0.1]", "Address=127.0.0.1", "TransportDriver=TCP/IP", "DesiredHRES=", "DesiredColor=" })
            assertTrue(line + " in\n" + ica, ica.contains(line));
        // The dialog is still open after the launcher was not found, so it is cancelled.
        click(dialog, "Cancel");
    }

    /** Reads the servers' product levels again, as the product version dialog does, once the last reading is in. */
    private static void refreshVersions() {
        // Waiting for SRV02's entry and no pending enumeration keeps a refresh from overlapping a
        // reading in progress.
        waitFor("the servers' product levels read", () -> !ServerVersionRegistry.isEnumerationPending() && ServerVersionRegistry.findVersionByName("SRV02") != null);
        // refresh is called on the event thread, as the product version dialog calls it.
        onEdt(() -> { ServerVersionRegistry.refresh(); return null; });
    }

    private static Window serverAction(String server, String action) {
        h.select("Servers/" + server);
        h.menu("Actions", "ServerSub", action);
        // Each action's dialog is found by the text of its action name plus "_Title".
        return waitForWindowWithText(action + "_Title");
    }

    private static boolean selected(Window w, String text) {
        return onEdt(() -> find(w, AbstractButton.class, text).isSelected());
    }

    @Test
    public void productVersionOfAServerWithoutSeamlessVersion() {
        // the servers answer their product levels with no seamless version, so only 3.0 is offered
        standin.Handler levels = h.server.findHandler(8, 547);
        h.server.register(8, 547, (session, request) -> {
            // The reply echoes the request's count and gives one entry per server: four zero ints,
            // then "4.0", "ENT" and "None".
            int count = request.readInt();
            com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer reply = standin.Session.result(0);
            reply.writeInt(count);
            for (int i = 0; i < count; i++) {
                for (int j = 0; j < 4; j++)
                    reply.writeInt(0);
                reply.writeString("4.0");
                reply.writeString("ENT");
                reply.writeString("None");
            }
            return reply;
        });
        try {
            refreshVersions();
            // "None" as the service pack level is how the registry records the missing seamless
            // version.
            waitFor("WEB01 read with no seamless version", () -> "None".equals(ServerVersionRegistry.findVersionByName("WEB01").getServicePackLevel()));
            Window dialog = serverAction("Web/WEB01", "Set_MF_Product_Version");
            JComboBox<?> versions = onEdt(() -> find(dialog, JComboBox.class, null));
            // With no seamless version, the list holds only the prompt and Version 3.0.
            assertEquals(java.util.Arrays.asList("Set_MF_Product_Version_PleaseChoose", "Version 3.0"), onEdt(() -> {
                List<Object> items = new ArrayList<>();
                for (int i = 0; i < versions.getItemCount(); i++)
                    items.add(versions.getItemAt(i));
                return items;
            }));
            click(dialog, "Cancel");
        } finally {
            // Restores the handler and reads again, so WEB01 gets its usual level back for later
            // tests.
            h.server.register(8, 547, levels);
            refreshVersions();
            waitFor("WEB01 read again", () -> !"None".equals(ServerVersionRegistry.findVersionByName("WEB01").getServicePackLevel()));
        }
    }
}
