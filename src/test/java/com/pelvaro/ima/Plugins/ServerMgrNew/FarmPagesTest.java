/*
 * Drives the servers plug-in's pages in the farm's Properties through the Swing controls a user
 * would touch, then checks what was saved in one of two places: the farm's root value map, or a
 * newly opened Properties window. One harness is started and logged on once for the whole class,
 * so every test works on the same farm and sees what earlier saves wrote. A typical test opens
 * Properties at a page with page, works the controls, and presses OK through save, which waits
 * until the writes are done. It then opens Properties again to read the settings back. Helpers
 * read components inside onEdt and poll with waitFor, because the pages fill in asynchronously.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

/** The servers plug-in's pages among the farm's Properties, worked as a user does. */
public class FarmPagesTest {

    /**
     * Shared by every test and helper; set once in start, so tests must not close or replace it.
     */
    private static ConsoleHarness h;
    /**
     * The farm root's live value map; tests poll it after save, so what the console writes has to
     * land in this same map.
     */
    private static Map<String, String> farm;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        farm = h.server.getFarm().getRoot().values;
        // Logging on needs the started harness, and every page opened later needs the logged-on
        // console.
        h.logOn();
    }

    @Test
    public void settingsPagesAreSavedAndReadBack() {
        // Each row holds the page title, the check box's text, and the box's selection when the
        // farm is first read; the last column is parsed with Boolean.parseBoolean.
        String[][] boxes = { // page, box, as the stand-in farm starts
            { "ICA_Settings_TabName", "TW_QT_Box", "true" },
            { "ICAKeepAlive_Tab_Name", "ICAKeepAlive_Enable_Checkbox", "true" },
            { "RAVE_Tab", "RAVE_Enable", "false" },
            { "SNMP", "Enable_SNMP_Agent_Farm", "false" },
            { "SpeedBrowse_Tab_Name", "SpeedBrowse_Enable_Compression_String", "false" },
            { "SpeedFlash_Tab_Name", "SpeedFlash_Enable", "true" } };
        // Any page opens the window; the loop then switches to each row's page.
        Window properties = page("SNMP");
        for (String[] box : boxes) {
            showPage(properties, box[0]);
            // The page's content can appear after showPage returns, so the box is looked up only
            // once it is showing.
            waitFor(box[1], () -> onEdt(() -> find(properties, javax.swing.AbstractButton.class, box[1]).isShowing()));
            assertEquals(box[1], Boolean.parseBoolean(box[2]), onEdt(() -> find(properties, javax.swing.AbstractButton.class, box[1]).isSelected()));
            // Each box is toggled, so a correct read-back is the opposite of the starting state.
            click(properties, box[1]);
        }
        save(properties);
        Window again = page("SNMP");
        for (String[] box : boxes) {
            showPage(again, box[0]);
            // For example, RAVE_Enable starts false, so it must read back as selected, which shows
            // the toggle was saved.
            waitFor(box[1] + " read back", () -> onEdt(() -> find(again, javax.swing.AbstractButton.class, box[1]).isShowing()
                    && find(again, javax.swing.AbstractButton.class, box[1]).isSelected() != Boolean.parseBoolean(box[2])));
        }
        // Cancel leaves the saved values as they are for the tests that follow.
        click(again, "Cancel");
    }

    @Test
    public void virtualIpRangesAreAddedEditedAndRemoved() {
        Window properties = page("VIP_Address_Tab_Name");
        // The farm starts with exactly one range.
        waitFor("the farm's range", () -> ranges(properties).size() == 1);
        addRange(properties, "10.0.0.1", "10.0.0.20", "255.255.255.0");
        addRange(properties, "10.1.0.1", "10.1.0.9", "255.255.255.0");
        // Two added to the farm's one gives three.
        waitFor("two ranges more", () -> ranges(properties).size() == 3);
        save(properties);

        Window again = page("VIP_Address_Tab_Name");
        // The count alone could come from stale copies; showsTheFarmsRanges also requires that the
        // tree's nodes are the document's own range objects.
        waitFor("the ranges read back", () -> ranges(again).size() == 3 && showsTheFarmsRanges(again));
        selectRange(again, 0);
        click(again, "VIP_Edit");
        Window edit = waitForWindowWithText("VIP_Edit_Title");
        // Only the end address changes; null leaves start and mask as they are.
        fill(edit, null, "10.0.0.30", null);
        click(edit, "OK");
        waitFor("edited", () -> !edit.isShowing());
        selectRange(again, 1);
        click(again, "VIP_Delete");
        // Removing a range asks for confirmation, and Yes is needed for the count to drop from
        // three to two.
        click(waitForWindowWithText("VIP_Warning_RemoveRange"), "Yes");
        waitFor("one range more", () -> ranges(again).size() == 2);
        save(again);

        Window third = page("VIP_Address_Tab_Name");
        waitFor("the edited range read back", () -> showsTheFarmsRanges(third) && ranges(third).size() == 2
                && ranges(third).get(0).contains("10.0.0.30"));
        click(third, "Cancel");
    }

    /** A click where a row's icon is drawn (its top left) selects the range, as a click elsewhere on the row does. */
    @Test
    public void aClickOnARangesIcon() {
        Window properties = page("VIP_Address_Tab_Name");
        waitFor("the farm's range", () -> ranges(properties).stream().anyMatch(r -> r.contains("192.168.10.10")));
        onEdt(() -> {
            JTree t = tree(properties);
            // The range's index among the root's children is used as the tree row passed to
            // getRowBounds.
            int row = ranges(properties).indexOf(ranges(properties).stream().filter(r -> r.contains("192.168.10.10")).findFirst().get());
            java.awt.Rectangle bounds = t.getRowBounds(row);
            // Two pixels in from the row's top-left corner lands on the icon instead of the text.
            mouseClick(t, bounds.x + 2, bounds.y + 2, false);
            return null;
        });
        // VIP_Configure becomes enabled only once the click has selected the range.
        waitFor("the range selected", () -> find(properties, javax.swing.AbstractButton.class, "VIP_Configure").isEnabled());
        click(properties, "Cancel");
    }

    @Test
    public void virtualLoopbackServers() {
        Window properties = page("VLP_Info_Tab_Title");
        // The first list after the page list holds the available servers; three are expected.
        waitFor("the servers", () -> listed(properties, 0).size() == 3);
        onEdt(() -> {
            // skip(1) passes over the list of pages, giving the same list that listed(properties,
            // 0) reads.
            JList<?> available = findAll(properties, JList.class).stream().filter(JList::isShowing).skip(1).findFirst().get();
            available.setSelectedIndices(new int[] { listed(properties, 0).indexOf("SRV01"), listed(properties, 0).indexOf("WEB01") });
            return null;
        });
        // Add moves the selection into the second list, which listed reads as index 1.
        click(properties, "Add");
        waitFor("two configured", () -> listed(properties, 1).size() == 2);
        save(properties);
        // The farm joins the names with ", " in an order the test does not fix, so the two sides
        // are compared as sets.
        waitFor("the loopback servers saved", () -> farm.get("vloopbackServers") != null
                && new java.util.TreeSet<>(asList(farm.get("vloopbackServers").split(", "))).equals(new java.util.TreeSet<>(asList("SRV01", "WEB01"))));
        Window again = page("VLP_Info_Tab_Title");
        waitFor("read back", () -> new java.util.TreeSet<>(listed(again, 1)).equals(new java.util.TreeSet<>(asList("SRV01", "WEB01"))));
        click(again, "Cancel");
    }

    @Test
    public void virtualIpProcesses() {
        Window properties = page("VP_Info_Tab_Title");
        // VP_VIP_Add feeds vipProcesses and VP_VLP_Add feeds vipDisabledProcesses, as the final
        // wait checks.
        addProcess(properties, "VP_VIP_Add", "notepad.exe");
        addProcess(properties, "VP_VLP_Add", "winword.exe");
        // the same process again is refused
        click(properties, "VP_VIP_Add");
        // The upper-case name is still refused, so the duplicate check ignores case.
        answer("VP_ProcessInst", "NOTEPAD.EXE");
        click(waitForWindowWithText("VP_ProcessAlreadyInList"), "OK");
        save(properties);
        // Only the first, lower-case entry is stored; the refused duplicate added nothing.
        waitFor("the processes saved", () -> "notepad.exe".equals(farm.get("vipProcesses")) && "winword.exe".equals(farm.get("vipDisabledProcesses")));
    }

    @Test
    public void memoryOptimization() {
        Window properties = page("Maloo_Farm_Tab");
        click(properties, "MalooDLL_Farm_Enable");
        click(properties, "MalooCPU_Farm_Enabled");
        save(properties);
        // Ticking both boxes stores the string "true" under the two keys.
        waitFor("saved", () -> "true".equals(farm.get("memoryOptEnabled")) && "true".equals(farm.get("cpuManagement")));
    }

    @Test
    public void dllExclusionsAreChosenOnAServer() {
        Window properties = page("MalooDLL_Farm_Configuration_Tab");
        exclude(properties, "SRV01", "C:/Windows/System32", "print.dll");
        exclude(properties, "SRV02", "C:/Windows", "notepad.exe");
        // the same file again, from another server, is refused
        exclude(properties, "SRV02", "C:/Windows/System32", "print.dll");

        click(waitForWindowWithText("MalooDLL_Farm_AddError"), "OK");
        save(properties);
        // Exclusions are stored as folder/file joined with ", " in the order they were added.
        waitFor("the exclusions saved", () -> "C:/Windows/System32/print.dll, C:/Windows/notepad.exe".equals(farm.get("memoryOptExclusions")));
        Window again = page("MalooDLL_Farm_Configuration_Tab");
        waitFor("read back", () -> listed(again, 0).equals(asList("C:/Windows/System32/print.dll", "C:/Windows/notepad.exe")));
        click(again, "Cancel");
    }

    @Test
    public void licenseServerConnectionTest() throws Exception {
        // the stand-in listens on its own port; a port just freed has nothing listening
        int listening = h.server.getPort(), closed;
        // Port 0 on loopback lets the system pick a free port; closing the socket when the try
        // ends leaves nothing listening there.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            closed = free.getLocalPort();
        }
        Window properties = page("LS_Tab");
        waitFor("the licence server", () -> texts(properties).contains("localhost"));
        setPort(properties, closed);
        click(properties, "OK");
        // No on the unreachable warning keeps Properties open and saves nothing, so the farm keeps
        // its starting port 27000.
        click(waitForWindowWithText("LS_Server_Unreachable"), "No");
        assertTrue(properties.isShowing());
        assertEquals("27000", farm.get("licenseServerPort"));
        setPort(properties, listening);
        // A listening port raises no warning, so a plain save is enough.
        save(properties);
        waitFor("saved", () -> String.valueOf(listening).equals(farm.get("licenseServerPort")));

        Window again = page("LS_Tab");
        waitFor("read back", () -> texts(again).contains(String.valueOf(listening)));
        setPort(again, closed);
        click(again, "OK");
        // Yes on the same warning saves the unreachable port anyway and closes the window.
        click(waitForWindowWithText("LS_Server_Unreachable"), "Yes");
        waitFor("saved anyway", () -> !again.isShowing() && String.valueOf(closed).equals(farm.get("licenseServerPort")));
    }

    @Test
    public void theRangeDialogShowsItsThreeAddresses() {
        Window properties = page("VIP_Address_Tab_Name");
        // The dialog is opened four times because its size can settle differently each time it is
        // shown.
        for (int i = 0; i < 4; i++) { // the window system settles the dialog's size as it shows
            click(properties, "VIP_Add");
            Window add = waitForWindowWithText("VIP_Add_Title");
            waitFor("the start, end and mask rows whole above OK, and OK within the dialog", () -> {
                javax.swing.AbstractButton okButton = find(add, javax.swing.AbstractButton.class, "OK");
                // OK's top edge, in dialog coordinates.
                int ok = javax.swing.SwingUtilities.convertPoint(okButton, 0, 0, add).y;
                // Passes when OK's bottom fits above the bottom inset, and every address field is
                // at least its preferred height with its bottom edge at or above OK's top.
                return add.isShowing() && ok + okButton.getHeight() <= add.getHeight() - add.getInsets().bottom && findAll(add, IpAddressField.class).stream().allMatch(f -> f.getHeight() >= f.getPreferredSize().height
                        && javax.swing.SwingUtilities.convertPoint(f, 0, f.getHeight(), add).y <= ok);
            });
            click(add, "Cancel");
            waitFor("closed", () -> !add.isShowing());
        }
        click(properties, "Cancel");
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void badRangesAreRefused() {
        Window properties = page("VIP_Address_Tab_Name");
        waitFor("the farm's ranges", () -> !ranges(properties).isEmpty());
        List<String> before = ranges(properties);
        click(properties, "VIP_Add");
        Window add = waitForWindowWithText("VIP_Add_Title");
        // Each row holds start, end, mask and the error message the dialog must show for them.
        for (String[] bad : new String[][] {
                { "10.0.0.9", "10.0.0.1", "255.255.255.0", "VIP_SubnetOrderErr" },
                { "0.0.0.1", "0.0.0.9", "255.255.255.0", "VIP_ZeroOctet" },
                { "10.0.0.1", "10.0.1.9", "255.255.255.0", "VIP_NotSameSubnetErr" } }) {
            fill(add, bad[0], bad[1], bad[2]);
            click(add, "OK");
            click(waitForWindowWithText(bad[3]), "OK");
            // After each error the range dialog stays open for the next try.
            assertTrue(add.isShowing());
        }
        click(add, "Cancel");
        // The refused ranges, followed by Cancel, leave the page's list exactly as it was before.
        assertEquals(before, ranges(properties));
        click(properties, "Cancel");
    }

    // ---- helpers ----

    /** The texts of the page's list (0 the first showing one). */
    private static List<String> listed(Window properties, int index) {
        return onEdt(() -> {
            List<JList> lists = new ArrayList<>();
            for (JList l : findAll(properties, JList.class)) if (l.isShowing()) lists.add(l);
            // The first showing list is the list of pages, so after removing it index 0 is the
            // page's own first list.
            lists.remove(0); // the list of pages
            List<String> texts = new ArrayList<>();
            for (int i = 0; i < lists.get(index).getModel().getSize(); i++) texts.add(String.valueOf(lists.get(index).getModel().getElementAt(i)));
            return texts;
        });
    }

    /** Adds a file to the DLL exclusions: in the chooser of the servers' files, opens the folders and picks the file. */
    private static void exclude(Window properties, String server, String folder, String file) {
        click(properties, "MalooDLL_Farm_AddButton");
        Window chooser = waitForWindowWithText("MalooDLL_Farm_FileChooserTitle");
        javax.swing.JFileChooser files = onEdt(() -> find(chooser, javax.swing.JFileChooser.class, null));
        // Root 0 of the chooser's file system view lists the servers.
        onEdt(() -> { files.setCurrentDirectory(files.getFileSystemView().getRoots()[0]); return null; }); // the servers
        // For example, "SRV01/C:/Windows/System32/print.dll" is walked as SRV01, C:, Windows,
        // System32, print.dll.
        for (String name : (server + "/" + folder + "/" + file).split("/")) {
            // A one-element array lets the lambda record the entry it found.
            java.io.File[] entry = { null };
            waitFor(name + " listed", () -> onEdt(() -> {
                JList<?> list = find(chooser, JList.class, null);
                for (int i = 0; i < list.getModel().getSize(); i++)
                    if (((java.io.File) list.getModel().getElementAt(i)).getName().equalsIgnoreCase(name)) entry[0] = (java.io.File) list.getModel().getElementAt(i);
                // A folder is opened so its children are listed next; a file is selected so the
                // chooser button picks it.
                if (entry[0] != null && entry[0].isDirectory()) files.setCurrentDirectory(entry[0]);
                else if (entry[0] != null) list.setSelectedValue(entry[0], true);
                // Returning false until the name is listed makes waitFor retry while the chooser
                // loads the server's entries.
                return entry[0] != null;
            }));
        }
        click(chooser, "MalooDLL_Farm_FileChooserButton");
        waitFor("chosen", () -> !chooser.isShowing());
    }

    private static void addProcess(Window properties, String button, String process) {
        click(properties, button);
        answer("VP_ProcessInst", process);
    }

    /** Types the text into the input prompt showing the message and presses OK. */
    private static void answer(String message, String text) {
        Window prompt = waitForWindowWithText(message);
        // The first text field in the prompt takes the answer.
        onEdt(() -> { find(prompt, javax.swing.JTextField.class, null).setText(text); return null; });
        click(prompt, "OK");
        // Waiting for the prompt to close keeps the next click from landing while it is still
        // open.
        waitFor("prompt closed", () -> !prompt.isShowing());
    }

    /** Types the port into the licence server page's port field. */
    private static void setPort(Window properties, int port) {
        onEdt(() -> {
            for (javax.swing.JTextField f : findAll(properties, javax.swing.JTextField.class))
                if (f.isShowing() && f.getText().matches("\\d+")) f.setText(String.valueOf(port));
            return null;
        });
    }

    /** Opens the farm's Properties at the page with the title. */
    private static Window page(String title) {
        Window properties = h.farmProperties();
        // The page list is filled asynchronously, so the title is awaited before the page is
        // shown.
        waitFor("page " + title, () -> pages(properties).contains(title));
        showPage(properties, title);
        return properties;
    }

    /**
     * Presses OK and waits, as a user does, for the wait cursor of the writes to go: Properties
     * opened while they are still sent read the farm's settings half saved, and the replies
     * still to come refill the pages under the user (dropping a selected range).
     */
    private static void save(Window properties) {
        click(properties, "OK");
        // The main frame's wait cursor marks writes still being sent, so both conditions must hold
        // before the next page opens.
        waitFor("saved", () -> !properties.isShowing() && h.frame().getCursor().getType() != java.awt.Cursor.WAIT_CURSOR);
    }

    private static void addRange(Window properties, String start, String end, String mask) {
        click(properties, "VIP_Add");
        Window add = waitForWindowWithText("VIP_Add_Title");
        fill(add, start, end, mask);
        click(add, "OK");
        // No to assigning servers adds the range alone.
        click(waitForWindowWithText("VIP_Add_Servers"), "No");
        waitFor("added", () -> !add.isShowing());
    }

    /** Fills the address fields of the range dialog; null leaves a field as it is. */
    private static void fill(Window dialog, String start, String end, String mask) {
        onEdt(() -> {
            // The three fields are taken in the order findAll returns them, as start, end and
            // mask.
            List<IpAddressField> fields = findAll(dialog, IpAddressField.class);
            String[] values = { start, end, mask };
            for (int i = 0; i < 3; i++)
                if (values[i] != null) fields.get(i).setAddress(values[i]);
            return null;
        });
    }

    private static JTree tree(Window properties) {
        return onEdt(() -> {
            // Returns the first showing tree, or null if none is showing yet.
            for (JTree t : findAll(properties, JTree.class)) if (t.isShowing()) return t;
            return null;
        });
    }

    /** The ranges the page lists, as shown. */
    private static List<String> ranges(Window properties) {
        return onEdt(() -> {
            JTree t = tree(properties);
            List<String> shown = new ArrayList<>();
            Object root = t.getModel().getRoot();
            // Only the root's direct children are ranges; each is reported by its string form.
            for (int i = 0; i < t.getModel().getChildCount(root); i++) shown.add(String.valueOf(t.getModel().getChild(root, i)));
            return shown;
        });
    }

    /** Whether the page's ranges are the farm document's, read from the farm (not earlier copies). */
    private static boolean showsTheFarmsRanges(Window properties) {
        return onEdt(() -> {
            com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.VipRangePanel panel =
                    find(properties, com.pelvaro.ima.Plugins.ServerMgrNew.View.panels.VipRangePanel.class, null);
            // The panel's owner is the farm document whose range objects the tree should hold.
            List<?> held = ((com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument) panel.getOwner()).getVipSettings().getRanges();
            JTree t = tree(properties);
            Object root = t.getModel().getRoot();
            for (int i = 0; i < t.getModel().getChildCount(root); i++) {
                Object range = ((javax.swing.tree.DefaultMutableTreeNode) t.getModel().getChild(root, i)).getUserObject();
                // The check uses identity, not equals, so an equal copy of a range fails it.
                if (held.stream().noneMatch(r -> r == range)) return false;
            }
            return true;
        });
    }

    private static void selectRange(Window properties, int index) {
        onEdt(() -> {
            JTree t = tree(properties);
            Object root = t.getModel().getRoot();
            // Selects by position: the path is the root followed by its child at the index.
            t.setSelectionPath(new javax.swing.tree.TreePath(new Object[] { root, t.getModel().getChild(root, index) }));
            return null;
        });
    }

    @Test
    public void aRangeTooSmallForItsServersStaysInItsDialog() {
        Window properties = page("VIP_Address_Tab_Name");
        waitFor("the farm's range", () -> ranges(properties).stream().anyMatch(r -> r.contains("192.168.10.10")));
        selectRange(properties, ranges(properties).indexOf(ranges(properties).stream().filter(r -> r.contains("192.168.10.10")).findFirst().get()));
        click(properties, "VIP_Edit");
        Window edit = waitForWindowWithText("VIP_Edit_Title");
        // SRV01 takes 10 of the range's addresses: 5 are too few
        fill(edit, null, "192.168.10.14", null);
        click(edit, "OK");
        Window tooFew = waitForWindowWithText("VIP_IPAddressNotEnough");
        click(tooFew, "OK");
        waitFor("the message closed", () -> !tooFew.isShowing());
        // An empty task run on the event thread lets anything queued after the message, such as
        // closing the range dialog, finish before the assertion.
        onEdt(() -> null);
        // The too-small range keeps its dialog open so the user can correct it.
        assertTrue(edit.isShowing());
        click(edit, "Cancel");
        waitFor("closed", () -> !edit.isShowing());
        click(properties, "Cancel");
    }
}
