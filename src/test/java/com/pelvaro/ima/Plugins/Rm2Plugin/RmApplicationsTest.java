package com.pelvaro.ima.Plugins.Rm2Plugin;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.Robot;
import java.awt.Window;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * RM applications (type 354) in an application folder, renamed and deleted from their menu as a
 * user does against the stand-in farm (standin.RmAppService).
 */
public class RmApplicationsTest {

    /**
     * Used both as the tree path to select and as the prefix for farm node lookups;
     * moveToAnotherFolder also needs an Archive subfolder under it.
     */
    private static final String FOLDER = "Applications/Monitoring";
    private static ConsoleHarness h;

    @BeforeClass
    public static void logOn() throws Exception {
        // Runs before ConsoleHarness.start, so h is the harness returned after that call; this
        // class never calls h.logOn itself.
        ServerPagesTest.logOn();
        h = ConsoleHarness.start();
    }

    /** Right-clicks the RM application in its folder's list and clicks the item of its menu. */
    static void menuOf(String app, String item) {
        h.select(FOLDER);
        // The table fills after the selection, so without this wait indexOf could return -1 and
        // the popup would open on no row.
        waitFor(app + " listed", () -> column(table(), 0).contains(app));
        clickItem(popup(table(), onEdt(() -> column(table(), 0).indexOf(app)), false), item);
    }

    @Test
    public void rename() {
        menuOf("Usage Monitor", "RMAPP_RENAME_APPLICATION");
        Window dialog = waitForWindow("the rename window", w -> texts(w).contains("RMAPP_RENAME_APPLICATION_TITLE") && find(w, JTextField.class, null) != null);
        JTextField name = onEdt(() -> find(dialog, JTextField.class, null));
        // Two spaces count as no name: OK is refused with RMAPP_RENAME_MUST_ENTER_APPNAME, and the
        // dialog stays open, so the same field is typed into again.
        onEdt(() -> { name.setText("  "); return null; });
        click(dialog, "OK"); // a name is needed
        ServerPagesTest.ok("RMAPP_RENAME_MUST_ENTER_APPNAME");
        onEdt(() -> { name.setText("Usage Watch"); return null; });
        click(dialog, "OK");
        // The farm is checked first; the list is checked afterwards because the table may still
        // show the old row.
        waitFor("renamed", () -> h.server.getFarm().findNode(FOLDER + "/Usage Watch") != null);
        assertNull(h.server.getFarm().findNode(FOLDER + "/Usage Monitor"));
        waitFor("the new name listed", () -> column(table(), 0).contains("Usage Watch") && !column(table(), 0).contains("Usage Monitor"));
    }

    @Test
    public void delete() {
        menuOf("Print Monitor", "RMAPP_DELETE_APPLICATION");
        Window confirm = waitForWindowWithText("RMAPP_DELETE_APPLICATION_CONFIRM_TITLE");
        click(confirm, "Yes");
        waitFor("deleted", () -> h.server.getFarm().findNode(FOLDER + "/Print Monitor") == null);
        waitFor("no longer listed", () -> !column(table(), 0).contains("Print Monitor"));
    }

    @Test
    public void create() {
        h.select(FOLDER);
        h.menu("Actions", "RMAPP_NEW_MENU_RM_APP");
        Window wizard = waitForWindow("the wizard", w -> texts(w).contains("RMAPP_WIZ_1_APPNAME"));
        // The path field at index 2 already exists before its step shows, so this one lookup
        // serves every step.
        List<JTextField> fields = onEdt(() -> findAll(wizard, JTextField.class)); // name, description; path
        onEdt(() -> { fields.get(0).setText("Disk/Monitor"); fields.get(1).setText("Disk use"); return null; });
        // The slash in "Disk/Monitor" is refused, and the wizard stays on the name step.
        click(wizard, "Next"); // a name may not hold a slash
        ServerPagesTest.ok("RMAPP_INVALID_NAME_CHARS");
        onEdt(() -> { fields.get(0).setText("Disk Monitor"); return null; });
        click(wizard, "Next");
        waitFor("the path's step", () -> fields.get(2).isShowing());
        onEdt(() -> { fields.get(2).setText("C:\\Tools\\disk.exe"); return null; });
        // The clock is read just before Next on the typed path; the step that follows must show
        // within 8000 ms, or the assertion below fails.
        long typedPathNext = System.currentTimeMillis();
        click(wizard, "Next");
        JList<?> available = onEdt(() -> find(wizard, JList.class, null)); // the monitored servers
        waitFor("the servers' step", () -> available.isShowing() && available.getModel().getSize() == 2);
        assertTrue("Next on a typed path froze the console", System.currentTimeMillis() - typedPathNext < 8000);
        // The first server's name is read while it is selected; after Add and Finish it is the
        // expected value of the servers setting.
        String server = onEdt(() -> { available.setSelectedIndex(0); return String.valueOf(available.getSelectedValue()); });
        click(wizard, "Add");
        click(wizard, "Finish");
        waitFor("created", () -> h.server.getFarm().findNode(FOLDER + "/Disk Monitor") != null);
        Map<String, String> values = h.server.getFarm().findNode(FOLDER + "/Disk Monitor").values;
        assertEquals("C:\\Tools\\disk.exe", values.get("path"));
        assertEquals(server, values.get("servers"));
        waitFor("listed", () -> table() != null && column(table(), 0).contains("Disk Monitor"));
    }

    /** An RM application's Properties: its description, path and servers are read, changed and kept. */
    @Test
    public void properties() {
        menuOf("Session Monitor", "Properties");
        Window properties = waitForWindow("the properties", w -> texts(w).contains("RMAPP_PROPERTIES_DETAILS_APPPATH") && find(w, JList.class, null) != null);
        List<JTextField> fields = onEdt(() -> findAll(properties, JTextField.class)); // description, path
        // The second list holds the available servers, and a size of 2 means they have been read.
        waitFor("the servers read", () -> onEdt(() -> findAll(properties, JList.class).get(1).getModel().getSize() == 2));
        typeOver(fields.get(0), "Sessions per server");
        typeOver(fields.get(1), "C:\\Tools\\sessions.exe");
        onEdt(() -> { findAll(properties, JList.class).get(1).setSelectedIndex(0); return null; });
        click(properties, "Add");
        click(properties, "OK");
        waitFor("kept", () -> "C:\\Tools\\sessions.exe".equals(h.server.getFarm().findNode(FOLDER + "/Session Monitor").values.get("path")));
        Map<String, String> values = h.server.getFarm().findNode(FOLDER + "/Session Monitor").values;
        assertEquals("Sessions per server", values.get("description"));
        String server = values.get("servers");
        // The available list's order is not fixed here, so either server may be the one added.
        assertTrue(server, server.equals("SRV01") || server.equals("SRV02"));
        menuOf("Session Monitor", "Properties");
        // The window is matched by the new path, so it must be the reopened Properties, which
        // shows the kept value.
        Window again = waitForWindow("the properties again", w -> w.isShowing() && texts(w).contains("C:\\Tools\\sessions.exe"));
        // The third list holds the application's chosen servers: exactly one, the one just added.
        waitFor("its server read back", () -> onEdt(() -> findAll(again, JList.class).get(2).getModel().getSize() == 1
                && server.equals(String.valueOf(findAll(again, JList.class).get(2).getModel().getElementAt(0)))));
        click(again, "Cancel");
        waitFor("closed", () -> !again.isShowing());
    }

    @Test
    public void moveToAnotherFolder() throws Exception {
        h.select(FOLDER);
        waitFor("Mail Monitor listed", () -> column(table(), 0).contains("Mail Monitor"));
        // Expanding the folder makes the Archive row visible, so it has a point to drop on.
        onEdt(() -> { farmTree().expandPath(row(FOLDER)); return null; });
        // Drags from the Mail Monitor cell to the Archive row with a real Robot, until the farm
        // shows the node under Archive.
        ConsoleHarness.dragUntil("Mail Monitor dropped on Archive", new Robot(), cell("Mail Monitor"), table(),
                rowPoint(farmTree(), FOLDER + "/Archive"), farmTree(), () -> h.server.getFarm().findNode(FOLDER + "/Archive/Mail Monitor") != null);
        assertNull(h.server.getFarm().findNode(FOLDER + "/Mail Monitor"));
        waitFor("no longer listed", () -> table() != null && !column(table(), 0).contains("Mail Monitor"));
    }
}
