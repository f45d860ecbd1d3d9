package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;

import standin.AdminService;
import standin.Farm;

/**
 * The published-applications plug-in (020), worked as a user does against the stand-in farm:
 * publishing with the wizard, an application's properties, copy, rename, delete and disable.
 */
public class PublishedAppsTest {

    private static final ResourceBundle TEXTS = ResourceBundle.getBundle("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.bundle");
    private static ConsoleHarness h;
    private static Farm farm;
    private static AdminTree tree;

    /**
     * A failed test leaves its window over the main one: it is closed with its Cancel (or No, or
     * OK), as a user would, so that the test's rerun and the next tests start from the main window.
     */
    @Rule
    public final TestWatcher closeItsWindows = new TestWatcher() {
        @Override
        protected void failed(Throwable e, Description d) {
            for (int i = 0; i < 5; i++) {
                Window open = onEdt(() -> {
                    Window top = null;
                    for (Window x : Window.getWindows())
                        if (x.isShowing() && x != h.frame()) top = x;
                    return top;
                });
                if (open == null) return;
                for (String button : new String[] { "Cancel", "No", "OK" })
                    if (onEdt(() -> find(open, AbstractButton.class, button)) != null) {
                        click(open, button);
                        break;
                    }
                try {
                    waitFor("the window left by the test closed", () -> !open.isShowing());
                } catch (AssertionError deaf) { // its buttons no longer answer: disposed, as its system menu would close it
                    onEdt(() -> { open.dispose(); return null; });
                }
            }
        }
    };

    @BeforeClass
    public static void logOn() throws Exception {
        h = ConsoleHarness.start();
        h.logOn();
        farm = h.server.getFarm();
        tree = onEdt(() -> find(h.frame(), AdminTree.class, null));
    }

    @Test
    public void publishApplication() {
        forget("Editor");
        Window w = publishWizard();
        fields(w).get(0).setText("Editor");
        fields(w).get(1).setText("Plain text editor");
        next(w, "Application_Location_Step");
        onEdt(() -> { fields(w).get(0).setText("edit.exe"); return null; });
        for (String step : new String[] { "Client_Settings", "Client_Appearance_Step", "Client_Requirements_Step", "Resource_Limits_Step" })
            next(w, step);
        next(w, "Servers_Step");
        // the lists are disabled, and filled again, while the console checks the servers' domains:
        // SRV02 is picked once its list takes a choice, and again if a refill drops it
        waitFor("SRV02 configured", () -> {
            JList<?> available = lists(w).get(0);
            if (texts(lists(w).get(1)).contains("SRV02")) return true;
            if (available.isEnabled() && available.isSelectionEmpty() && texts(available).contains("SRV02"))
                available.setSelectedValue(item(available, "SRV02"), false);
            if (showing(w, "Add").isEnabled() && !available.isSelectionEmpty()) press(showing(w, "Add"));
            return false;
        });
        next(w, "Users_Step");
        addAccount(w, "CORP", "alice");
        next(w, "File_Types_Step");
        waitFor("the file types of edit.exe", () -> table(w).getRowCount() == 4);
        onEdt(() -> { table(w).setValueAt(Boolean.TRUE, rowOf(table(w), "txt"), 0); return null; });
        click(w, "Finish");
        waitFor("wizard closed", () -> !w.isShowing());
        waitFor("Editor published", () -> farm.findNode("Applications/Editor") != null);
        Farm.Node editor = farm.findNode("Applications/Editor");
        assertEquals("a file type checked adds the parameter placeholder", "edit.exe \"%*\"", editor.values.get("command"));
        assertEquals("SRV02", editor.values.get("servers"));
        assertEquals("CORP\\alice", editor.values.get("users"));
        assertEquals("Plain text editor", editor.values.get("description"));
        waitFor("Editor opens text documents", () -> farm.getRoot().values.get("filetype 1").contains("Applications/Editor"));
        waitFor("Editor in the tree", () -> ConsoleHarness.children(tree, "Applications").contains("Editor"));
    }

    @Test
    public void publishWithAFileTypeKeepsTheOtherSteps() {
        forget("Jotter");
        Window w = publishWizard();
        type(fields(w).get(0), "Jotter");
        next(w, "Application_Location_Step");
        type(fields(w).get(0), "edit.exe");
        next(w, "Client_Settings");
        type(fields(w).get(0), "Tools\\Text");
        press(showing(w, t("Add_application_to_desktop")));
        next(w, "Client_Appearance_Step");
        type(combo(w), "8");
        waitFor("800 x 600 chosen", () -> t("Size800x600").equals(combo(w).getSelectedItem()));
        next(w, "Client_Requirements_Step");
        next(w, "Resource_Limits_Step");
        press(showing(w, t("Max_Number_Of_Instances")));
        waitFor("the instances field", () -> fields(w).size() > 0);
        type(fields(w).get(0), "7");
        finishWithoutServersOrUsers(w, () -> {
            waitFor("the file types of edit.exe", () -> table(w).getRowCount() == 4);
            tick(table(w), "txt");
        });
        waitFor("Jotter published", () -> farm.findNode("Applications/Jotter") != null);

        Window p = properties("Jotter");
        page(p, t("Client_Settings"));
        waitFor("its program folder", () -> !fields(p).isEmpty() && "Tools\\Text".equals(fields(p).get(0).getText()));
        assertTrue("a desktop shortcut", showing(p, t("Add_application_to_desktop")).isSelected());
        page(p, t("Client_Appearance"));
        waitFor("800 x 600", () -> t("Size800x600").equals(combo(p).getSelectedItem()));
        page(p, t("Resource_Limits"));
        waitFor("7 instances", () -> showing(p, t("Max_Number_Of_Instances")).isSelected() && !fields(p).isEmpty() && "7".equals(fields(p).get(0).getText()));
        click(p, "Cancel");
        waitFor("properties closed", () -> !p.isShowing());
    }

    @Test
    public void publishDesktopAndContent() {
        forget("Full Desktop", "Handbook");
        Window w = publishWizard();
        onEdt(() -> { fields(w).get(0).setText("Full Desktop"); return null; });
        next(w, "Application_Location_Step");
        press(showing(w, t("Publish_Desktop")));
        finishWithoutServersOrUsers(w);
        waitFor("desktop published", () -> farm.findNode("Applications/Full Desktop") != null);
        assertEquals("a desktop has no command line", "", farm.findNode("Applications/Full Desktop").values.get("command"));
        assertEquals(0x10, Integer.parseInt(farm.findNode("Applications/Full Desktop").values.get("options")) & 0x10);

        Window c = publishWizard();
        onEdt(() -> { fields(c).get(0).setText("Handbook"); return null; });
        next(c, "Application_Location_Step");
        press(showing(c, t("Publish_Content")));
        waitFor("content address field", () -> fields(c).size() > 0);
        onEdt(() -> { fields(c).get(0).setText("http://intranet/handbook.html"); return null; });
        finishWithoutServersOrUsers(c);
        waitFor("content published", () -> farm.findNode("Applications/Handbook") != null);
        Farm.Node handbook = farm.findNode("Applications/Handbook");
        assertTrue(handbook.values.containsKey("content"));
        assertEquals("http://intranet/handbook.html", handbook.values.get("command"));
    }

    @Test
    public void publishRefusesBadNamesAndPaths() {
        Window w = publishWizard();
        for (String[] bad : new String[][] { { "Notes/2", "ValidateAppFriendlyNameHasInvalids" }, { "notepad", "ValidateAppNeedsUniqueName" } }) {
            onEdt(() -> { fields(w).get(0).setText(bad[0]); return null; });
            click(w, "Next");
            click(waitForWindowWithText(t(bad[1])), "OK");
            assertEquals(t("Application_Name_Step"), step(w));
        }
        onEdt(() -> { fields(w).get(0).setText("Viewer"); return null; });
        next(w, "Application_Location_Step");
        // no command line: Next stays disabled
        waitFor("Next disabled", () -> !find(w, AbstractButton.class, "Next").isEnabled());
        onEdt(() -> { fields(w).get(0).setText("viewer.exe"); fields(w).get(1).setText("C:\\Temp*"); return null; });
        click(w, "Next");
        click(waitForWindowWithText(t("FilePathHasInvalids")), "OK");
        assertEquals(t("Application_Location_Step"), step(w));
        click(w, "Cancel");
        waitFor("wizard closed", () -> !w.isShowing());
        assertNull(farm.findNode("Applications/Viewer"));
    }

    @Test
    public void detailsViewShowsEveryApplicationsDetails() throws Exception {
        app("Journal", "journal.exe", "", "");
        app("Ledger", "ledger.exe", "", "");
        detailsView("Ledger");
        java.awt.Robot robot = new java.awt.Robot();
        try {
            for (String name : new String[] { "Journal", "Ledger" })
                waitFor(name + "'s type shown", () -> {
                    JTable t = ConsoleHarness.table();
                    int row = rowOf(t, name);
                    if (row < 0 || !"Application".equals(t.getValueAt(row, 2))) return false;
                    java.awt.Rectangle cell = t.getCellRect(row, 2, false);
                    t.scrollRectToVisible(cell);
                    java.awt.Point at = cell.getLocation();
                    SwingUtilities.convertPointToScreen(at, t);
                    // what the screen shows: a cell never painted again is blank
                    java.awt.image.BufferedImage shot = robot.createScreenCapture(new java.awt.Rectangle(at.x + 1, at.y + 1, cell.width - 2, cell.height - 2));
                    for (int x = 0; x < shot.getWidth(); x++)
                        for (int y = 0; y < shot.getHeight(); y++)
                            if (shot.getRGB(x, y) != shot.getRGB(0, 0)) return true;
                    return false;
                });
        } finally {
            h.menu("View", "VIEW_LIST"); // the console's own mode
        }
    }

    /** Renamed by F2 with the folder's details view shown: its row shows the new name and details, and again after F5. */
    @Test
    public void detailsViewFollowsARename() {
        app("Memo", "memo.exe", "", "");
        forget("Notes");
        detailsView("Memo");
        try {
            waitFor("Memo's row read", () -> t("Application").equals(typeShown("Memo")));
            clickMember("Memo", 0, 1);
            SwingUtilities.invokeLater(() -> key(ConsoleHarness.table(), java.awt.event.KeyEvent.VK_F2, 0, java.awt.event.KeyEvent.CHAR_UNDEFINED));
            Window w = waitForWindowWithText(t("Rename_Application_Title"));
            waitFor("the name loaded", () -> fields(w).size() == 1 && fields(w).get(0).getText().equals("Memo"));
            type(fields(w).get(0), "Notes");
            click(w, "OK");
            waitFor("renamed", () -> farm.findNode("Applications/Notes") != null);
            waitFor("Notes's row read in Memo's place", () -> typeShown("Memo") == null && t("Application").equals(typeShown("Notes")));
            Object shown = onEdt(() -> ConsoleHarness.table().getModel());
            SwingUtilities.invokeLater(() -> key(ConsoleHarness.table(), java.awt.event.KeyEvent.VK_F5, 0, java.awt.event.KeyEvent.CHAR_UNDEFINED));
            waitFor("the list read again", () -> ConsoleHarness.table().getModel() != shown);
            waitFor("Notes's row read in Memo's place", () -> typeShown("Memo") == null && t("Application").equals(typeShown("Notes")));
        } finally {
            h.menu("View", "VIEW_LIST"); // the console's own mode
        }
    }

    @Test
    public void propertiesShowAndSaveTheSettings() throws Exception {
        Farm.Node paint = app("Paint", "mspaint.exe", "CORP\\bob", "SRV01");
        Window w = properties("Paint");
        assertTrue(pages(w).containsAll(asList(t("Application_Name"), t("Application_Location"), t("Client_Settings"),
                t("Client_Appearance"), t("Client_Requirements_Tab"), t("Servers"), t("Users"))));
        page(w, t("Application_Location"));
        waitFor("the command line", () -> fields(w).get(0).getText().equals("mspaint.exe"));
        onEdt(() -> { fields(w).get(0).setText("mspaint.exe /p"); return null; });
        page(w, t("Servers"));
        waitFor("its server", () -> texts(lists(w).get(lists(w).size() - 1)).equals("SRV01\n"));
        page(w, t("Users"));
        waitFor("its account, by name", () -> texts(lists(w).get(lists(w).size() - 1)).equals("CORP\\bob\n"));
        page(w, t("Application_Name"));
        onEdt(() -> { fields(w).get(fields(w).size() - 1).setText("Image editor"); return null; });
        press(showing(w, t("Disable_Application")));
        page(w, t("Client_Appearance"));
        onEdt(() -> { combo(w).setSelectedItem(t("Size800x600")); return null; });
        ok(w);
        waitFor("saved", () -> "mspaint.exe /p".equals(paint.values.get("command")));
        assertEquals("Image editor", paint.values.get("description"));
        assertEquals("disabled", 1, Integer.parseInt(paint.values.get("options")) & 1);
        assertEquals("CORP\\bob", paint.values.get("users"));

        // read back
        Window again = properties("Paint");
        page(again, t("Client_Appearance"));
        waitFor("800 x 600", () -> t("Size800x600").equals(combo(again).getSelectedItem()));
        page(again, t("Application_Name"));
        waitFor("disabled", () -> showing(again, t("Disable_Application")).isSelected());
        page(again, t("Application_Location"));
        assertEquals("mspaint.exe /p", onEdt(() -> fields(again).get(0).getText()));
        click(again, "Cancel");
        waitFor("properties closed", () -> !again.isShowing());
    }

    @Test
    public void programFolderIsKept() throws Exception {
        app("Clock", "clock.exe", "CORP\\bob", "SRV01");
        Window w = properties("Clock");
        page(w, t("Client_Settings"));
        waitFor("the program folder's field", () -> !fields(w).isEmpty());
        type(fields(w).get(0), "Accessories");
        ok(w);
        Window again = properties("Clock");
        page(again, t("Client_Settings"));
        waitFor("its program folder read back", () -> !fields(again).isEmpty() && "Accessories".equals(fields(again).get(0).getText()));
        click(again, "Cancel");
        waitFor("properties closed", () -> !again.isShowing());
    }

    @Test
    public void copyApplication() {
        app("Draw", "draw.exe", "CORP\\alice", "SRV02");
        h.select("Applications/Draw");
        h.menu("Actions", t("ApplicationSub"), t("Copy_Published_Application"));
        waitFor("the copy", () -> farm.findNode("Applications/Copy of Draw") != null);
        Farm.Node copy = farm.findNode("Applications/Copy of Draw");
        assertEquals("draw.exe", copy.values.get("command"));
        assertEquals("CORP\\alice", copy.values.get("users"));
        assertEquals("SRV02", copy.values.get("servers"));
        waitFor("the copy in the tree", () -> row(tree, "Applications/Copy of Draw") != null);
    }

    @Test
    public void renameApplication() {
        app("Calc2", "calc.exe", "", "");
        Window w = rename("Calc2", "Sums/2");
        click(waitForWindowWithText(t("ValidateAppFriendlyNameHasInvalids")), "OK");
        assertTrue(w.isShowing());
        assertNotNull("a bad name is not written", farm.findNode("Applications/Calc2"));
        onEdt(() -> { fields(w).get(0).setText("Sums"); return null; });
        click(w, "OK");
        waitFor("rename closed", () -> !w.isShowing());
        waitFor("renamed", () -> farm.findNode("Applications/Sums") != null);
        assertNull(farm.findNode("Applications/Calc2"));
        h.select("Applications");
        waitFor("renamed in the list", () -> ConsoleHarness.table() != null && rowOf(ConsoleHarness.table(), "Sums") >= 0 && rowOf(ConsoleHarness.table(), "Calc2") < 0);
    }

    /** A name the farm refuses (one the console has not heard of yet) leaves the dialog open to choose another. */
    @Test
    public void renameRefusedByTheFarmCanBeRetried() {
        forget("Calc6", "Calc7");
        app("Calc5", "calc.exe", "", "");
        farm.addNode(farm.findNode("Applications"), Farm.APP, "Calc6");
        Window w = rename("Calc5", "Calc6");
        click(waitForWindowWithText(t("ValidateAppNeedsUniqueName")), "OK");
        assertTrue("the refused rename stays open", w.isShowing());
        type(fields(w).get(0), "Calc7");
        click(w, "OK");
        waitFor("rename closed", () -> !w.isShowing());
        waitFor("renamed", () -> farm.findNode("Applications/Calc7") != null);
    }

    /** Opened many times: the dialog opened now and then 37 px high, its name field cut off. */
    @Test
    public void renameIsCancelled() {
        app("Calc3", "calc.exe", "", "");
        for (int i = 0; i < 25; i++) {
            h.select("Applications/Calc3");
            h.menu("Actions", t("ApplicationSub"), t("Rename_Application"));
            Window w = waitForWindowWithText(t("Rename_Application_Title"));
            waitFor("the name loaded in its field, shown whole", () -> fields(w).size() == 1 && fields(w).get(0).getText().equals("Calc3")
                    && fields(w).get(0).getVisibleRect().height == fields(w).get(0).getPreferredSize().height);
            type(fields(w).get(0), "Calc4");
            click(w, "Cancel");
            waitFor("rename closed", () -> !w.isShowing());
        }
        assertNotNull("the name is kept", farm.findNode("Applications/Calc3"));
    }

    @Test
    public void deleteOneAndSeveral() {
        for (String name : new String[] { "Old1", "Old2", "Old3" })
            app(name, name + ".exe", "", "");
        h.select("Applications/Old1");
        h.menu("Actions", t("ApplicationSub"), t("Delete_Published_Application"));
        click(waitForWindowWithText(t("ConfirmAppDelete") + " Old1"), "Yes");
        waitFor("Old1 deleted", () -> farm.findNode("Applications/Old1") == null);

        h.select("Applications");
        waitFor("Old3 listed", () -> ConsoleHarness.table() != null && rowOf(ConsoleHarness.table(), "Old3") >= 0);
        clickMember("Old2", 0, 1);
        clickMember("Old3", java.awt.event.InputEvent.CTRL_DOWN_MASK, 1);
        h.menu("Actions", t("ApplicationSub"), t("Delete_Published_Application"));
        click(waitForWindowWithText(t("ConfirmAppDelete3")), "Yes");
        waitFor("Old2 and Old3 deleted", () -> farm.findNode("Applications/Old2") == null && farm.findNode("Applications/Old3") == null);
        assertNotNull(farm.findNode("Applications/Notepad"));
        waitFor("progress closed", () -> message(t("Wait_Delete_Mulitple_Apps_Title")) == null);
        waitFor("gone from the tree and the list", () -> row(tree, "Applications/Old3") == null
                && rowOf(ConsoleHarness.table(), "Old2") < 0 && rowOf(ConsoleHarness.table(), "Old3") < 0);
    }

    @Test
    public void clientFileWizardWritesTheFile() throws Exception {
        File ica = new File(Files.createTempDirectory("ica").toFile(), "Notepad.ica");
        Window w = fileWizard("Notepad", "Create_ICA_File", "Choose_Your_Path_ICA");
        nextUntil(w, "ICA_File_Window_Size_And_Colors");
        onEdt(() -> { fields(w).get(0).setText("800"); return null; });
        nextUntil(w, "ICA_File_Name");
        onEdt(() -> { fields(w).get(0).setText(ica.getPath()); return null; });
        nextUntil(w, "ICA_File_Summary");
        click(w, "Finish");
        waitFor("the client file", () -> ica.length() > 0);
        List<String> lines = Files.readAllLines(ica.toPath());
        assertTrue(lines.toString(), lines.containsAll(asList("[Application]", "Name=Notepad", "Command=notepad.exe", "Width=800", "Height=480")));
    }

    /** Two files, each setting chosen otherwise than the application holds and than the other file. */
    @Test
    public void clientFileWizardWritesTheChosenSettings() throws Exception {
        assertEquals(asList(asList(t("Colors256"), t("RC5-56"), t("HighQualitySound"), t("No"), t("No"), "web01", t("No"), "8080"),
                asList("Colors=2", "Encryption=4", "Audio=0", "Seamless=Off", "Compression=Off", "HttpBrowsing=web01:8080", "SSL=Off")),
                clientFile("Notepad", "2", "RRR", "H", true, "web01", "8080"));
        app("Player", "player.exe", "", "").values.put("options", "2"); // needs sound (option bit 2)
        assertEquals(asList(asList(t("ColorsTrue"), t("RC5-40"), t("MedQualitySound"), t("Yes"), t("Yes"), "web02", t("Yes"), "443"),
                asList("Colors=8", "Encryption=3", "Audio=1", "Seamless=On", "Compression=On", "HttpBrowsing=web02:443", "SSL=On")),
                clientFile("Player", "T", "RR", "M", false, "web02", "443"));
    }

    /**
     * "Use the application's settings": the size typed, the boxes unticked and the colours picked
     * on the Advanced Settings step are what the summary shows and the file holds; writing over
     * a file asks first, naming it.
     */
    @Test
    public void clientFileWizardKeepsTheAdvancedSettings() throws Exception {
        File ica = new File(Files.createTempDirectory("ica").toFile(), "Notepad.ica");
        Files.write(ica.toPath(), asList("[old]"));
        Window w = fileWizard("Notepad", "Create_ICA_File", "Choose_Your_Path_ICA");
        press(showing(w, t("Not_much")));
        nextUntil(w, "Write_ICA_File1");
        type(combo(w, t("Basic")), "RRR");
        type(fields(w).get(0), "800");
        type(fields(w).get(1), "500");
        press(showing(w, t("Use_Seamless")));
        press(showing(w, t("Compress_ICA_Stream")));
        type(combo(w, t("Colors16")), "2");
        nextUntil(w, "Write_ICA_File2");
        type(fields(w).get(2), ica.getPath()); // after the web server and its port
        click(w, "Next");
        Window asked = waitForWindowWithText(t("ConfirmFileOverwriteTitle"));
        assertTrue(shown(asked), shown(asked).contains(ica.getPath()));
        click(asked, "Yes");
        waitFor("the step after", () -> !step(w).equals(t("Write_ICA_File2")));
        nextUntil(w, "ICA_File_Summary");
        assertEquals(asList("800", "500", t("No"), t("No"), t("Colors256"), t("RC5-56")), onEdt(() -> {
            List<String> values = new ArrayList<>();
            for (String row : new String[] { "   " + t("Width"), "   " + t("Height"), t("Use_Seamless2"), t("Compress_ICA_Stream2"), t("Color_Depth"), t("Encryption") })
                values.add(String.valueOf(table(w).getValueAt(rowOf(table(w), row), 1)));
            return values;
        }));
        click(w, "Finish");
        waitFor("the file written", () -> Files.readAllLines(ica.toPath()).contains("[Application]"));
        assertTrue(Files.readAllLines(ica.toPath()).containsAll(asList("Width=800", "Height=500", "Seamless=Off", "Compression=Off", "Colors=2", "Encryption=4")));
    }

    /**
     * A page that launches the client file. Its Page Text step starts as the document holds it
     * (the application's description on the page); unticked, the summary says No and the page
     * leaves the description out.
     */
    @Test
    public void webPageWizardWritesTheFile() throws Exception {
        File folder = Files.createTempDirectory("html").toFile();
        File ica = new File(folder, "Notepad.ica"), html = new File(folder, "Notepad.html");
        Window w = webPageWizard(ica);
        press(showing(w, t("Launched")));
        nextUntil(w, "HTML_Verbose_Page");
        AbstractButton pageText = showing(w, t("Verbose_page"));
        assertTrue("the page text ticked, as the document holds it", onEdt(pageText::isSelected));
        press(pageText);
        waitFor("unticked", () -> !pageText.isSelected());
        nextUntil(w, "HTML_File_Name");
        onEdt(() -> { fields(w).get(0).setText(html.getPath()); return null; });
        nextUntil(w, "HTML_File_Summary");
        assertEquals(t("No"), onEdt(() -> table(w).getValueAt(rowOf(table(w), t("Verbose_HTML_Comments")), 1)));
        List<String> lines = finish(w, "HTML_File_Summary", html);
        assertTrue(lines.toString(), lines.contains("<a href=\"" + ica.getPath() + "\">Notepad</a>"));
        assertFalse(lines.toString(), lines.stream().anyMatch(line -> line.startsWith("<p>")));
    }

    @Test
    public void webPageWizardEmbedsTheChosenClientAndSize() throws Exception {
        File folder = Files.createTempDirectory("html").toFile();
        File ica = new File(folder, "Notepad.ica"), html = new File(folder, "Notepad.html");
        Window w = webPageWizard(ica);
        press(showing(w, t("Embedded")));
        nextUntil(w, "HTML_Web_Client_Type");
        press(showing(w, t("Java_Client")));
        press(showing(w, t("Netscape_Plugin")));
        nextUntil(w, "HTML_Embedded_Window_Size");
        type(fields(w).get(0), "720");
        type(fields(w).get(1), "400");
        nextUntil(w, "HTML_File_Name");
        type(fields(w).get(0), html.getPath());
        List<String> lines = finish(w, "HTML_File_Summary", html);
        assertTrue(lines.toString(), lines.contains("<object data=\"" + ica.getPath() + "\" type=\"plug-in\" width=\"720\" height=\"400\"></object>"));
    }

    /** "Use the application's settings" with an existing client file: the file named as the application is taken, its name step passed over. */
    @Test
    public void webPageWizardTakesTheApplicationsSettingsAsChosen() {
        Window w = fileWizard("Notepad", "Create_HTML_File", "HTML_Transition");
        nextUntil(w, "Choose_Your_Path_HTML");
        press(showing(w, t("Not_much")));
        nextUntil(w, "Write_ICA_File");
        press(showing(w, t("Use_Existing_ICA")));
        waitFor("chosen", () -> showing(w, t("Use_Existing_ICA")).isSelected());
        click(w, "Next");
        waitFor("the step after", () -> !step(w).equals(t("Write_ICA_File")));
        assertEquals(t("HTML_Application_Appearence"), step(w));
        click(w, "Cancel");
        waitFor("wizard closed", () -> !w.isShowing());
    }

    @Test
    public void serverPropertiesListItsApplications() {
        h.select("Servers/SRV01");
        h.menu("Actions", "Properties");
        Window w = waitForWindowWithText("SRV01 Configuration");
        waitFor("the pages", () -> pages(w).contains(t("Hosted_Applications")));
        page(w, t("Hosted_Applications"));
        waitFor("Notepad and Word", () -> table(w) != null && rowOf(table(w), "Notepad") >= 0 && rowOf(table(w), "Word") >= 0);
        assertEquals("Calculator runs on no server", -1, rowOf(table(w), "Calculator"));
        assertSame("the server stays selected", onEdt(() -> row(tree, "Servers/SRV01").getLastPathComponent()), onEdt(() -> ImaContext.getService().getCurrentObject()));
        click(w, "Cancel");
    }

    @Test
    public void assignAServerByDragAndDrop() throws Exception {
        app("Paint2", "pbrush.exe", "", "");
        h.select("Servers");
        waitFor("SRV02 listed", () -> ConsoleHarness.table() != null && rowOf(ConsoleHarness.table(), "SRV02") >= 0);
        clickMember("SRV02", 0, 1);
        dragUntil("Paint2 on SRV02", new java.awt.Robot(), () -> cell("SRV02"), ConsoleHarness.table(), () -> {
            // a long tree may hold the row out of its window: it is brought into view, as a user does
            tree.scrollPathToVisible(row(tree, "Applications/Paint2"));
            return rowPoint(tree, "Applications/Paint2");
        }, tree, () -> "SRV02".equals(farm.findNode("Applications/Paint2").values.get("servers")));
    }

    @Test
    public void farmAndFolderFileTypes() {
        onEdt(() -> { tree.clearSelection(); tree.setSelectionRow(0); return null; });
        waitFor("the farm selected", () -> ImaContext.getService().getCurrentObject() == tree.getPathForRow(0).getLastPathComponent());
        List<JTable> farmTables = fileTypesTab();
        waitFor("the farm's file types", () -> rowOf(farmTables.get(0), "doc") >= 0 && rowOf(farmTables.get(0), "txt") >= 0);
        onEdt(() -> { farmTables.get(0).setRowSelectionInterval(rowOf(farmTables.get(0), "doc"), rowOf(farmTables.get(0), "doc")); return null; });
        waitFor("the applications that open documents", () -> rowOf(farmTables.get(1), "Word") >= 0 && rowOf(farmTables.get(1), "Notepad") < 0);

        h.select("Applications");
        List<JTable> folderTables = fileTypesTab();
        waitFor("the folder's applications", () -> rowOf(folderTables.get(0), "Notepad") >= 0);
        onEdt(() -> { folderTables.get(0).setRowSelectionInterval(rowOf(folderTables.get(0), "Notepad"), rowOf(folderTables.get(0), "Notepad")); return null; });
        waitFor("the file types Notepad opens", () -> rowOf(folderTables.get(1), "txt") >= 0 && rowOf(folderTables.get(1), "log") >= 0);
        assertEquals(-1, rowOf(folderTables.get(1), "doc"));
    }

    @Test
    public void farmFileTypesKeepTheChosenRowAndLeaveTheFocus() throws Exception {
        onEdt(() -> { tree.clearSelection(); tree.setSelectionRow(0); return null; });
        waitFor("the farm selected", () -> ImaContext.getService().getCurrentObject() == tree.getPathForRow(0).getLastPathComponent());
        List<JTable> tables = fileTypesTab();
        waitFor("the farm's file types", () -> rowOf(tables.get(0), "doc") > 0);
        clickCell(tables.get(0), rowOf(tables.get(0), "doc"), 0);
        waitFor("the applications that open documents", () -> rowOf(tables.get(1), "Word") >= 0);
        onEdt(() -> { tree.requestFocus(); return null; });
        waitFor("focus in the tree", () -> focus(tree));
        Thread.sleep(3000); // the tab asks again a second after a change of its row
        assertTrue("the tree keeps the focus", onEdt(tree::isFocusOwner));
        assertEquals("doc", onEdt(() -> tables.get(0).getValueAt(tables.get(0).getSelectedRow(), 0)));
        assertTrue(onEdt(() -> rowOf(tables.get(1), "Word") >= 0 && rowOf(tables.get(1), "Notepad") < 0));
    }

    @Test
    public void textsSayWhatTheyAsk() {
        Window w = publishWizard();
        type(fields(w).get(0), "Texts");
        next(w, "Application_Location_Step");
        press(showing(w, t("Publish_Desktop")));
        waitFor("the desktop's lines", () -> fields(w).isEmpty() && !shown(w).contains(MISSING));
        click(w, "Cancel");
        waitFor("wizard closed", () -> !w.isShowing());
        Window web = fileWizard("Notepad", "Create_HTML_File", "HTML_Transition");
        assertFalse(shown(web), shown(web).contains(MISSING));
        click(web, "Cancel");
        waitFor("wizard closed", () -> !web.isShowing());
        for (String node : new String[] { "Applications", "Applications/Office" }) {
            h.select(node);
            fileTypesTab();
            assertFalse(shown(h.frame()), shown(h.frame()).contains(MISSING));
        }
        onEdt(() -> { tree.clearSelection(); tree.setSelectionRow(0); return null; });
        waitFor("the farm selected", () -> ImaContext.getService().getCurrentObject() == tree.getPathForRow(0).getLastPathComponent());
        fileTypesTab();
        assertFalse(shown(h.frame()), shown(h.frame()).contains(MISSING));
    }

    @Test
    public void updateAnApplicationsFileTypes() throws Exception {
        Farm.Node pad = app("Scratchpad", "edit.exe", "CORP\\bob", "SRV01");
        Window w = properties("Scratchpad");
        page(w, t("Fta"));
        waitFor("the suggested file types", () -> table(w) != null && rowOf(table(w), "Worksheet") >= 0 && rowOf(table(w), "Text Document") >= 0);
        // a click on the Worksheet row's box, as a user ticks it
        tick(table(w), "Worksheet");
        // the Users page, not shown, still names CORP\\bob: OK does not ask to go on with no user
        ok(w);
        waitFor("saved", () -> farm.getRoot().values.get("filetype 3").endsWith("Applications/Scratchpad"));
        assertFalse(farm.getRoot().values.get("filetype 1").contains("Scratchpad"));
        assertEquals("edit.exe \"%*\"", pad.values.get("command"));
        assertEquals("CORP\\bob", pad.values.get("users"));

        Window again = properties("Scratchpad");
        page(again, t("Fta"));
        waitFor("read back: Worksheet ticked, Text Document not", () -> {
            JTable read = table(again);
            return read != null && rowOf(read, "Worksheet") >= 0 && Boolean.TRUE.equals(read.getValueAt(rowOf(read, "Worksheet"), 0))
                    && rowOf(read, "Text Document") >= 0 && Boolean.FALSE.equals(read.getValueAt(rowOf(read, "Text Document"), 0));
        });
        click(again, "Cancel");
        waitFor("properties closed", () -> !again.isShowing());
    }

    /**
     * A file type ticked or unticked, then a page typed last before OK (the description, the
     * program folder, the command line): the same OK saves the file types and what was typed.
     */
    @Test
    public void fileTypesAndThePageTypedLastSavedInOneOK() throws Exception {
        Farm.Node pad = app("Jotpad", "edit.exe", "CORP\\bob", "SRV01");
        // the page, the farm's value, the text typed, the value saved (the placeholder added for a ticked type)
        String[][] typed = { { "Application_Name", "description", "Jottings", "Jottings" },
                { "Client_Settings", "programFolder", "Office", "Office" },
                { "Application_Location", "command", "edit.exe /n", "edit.exe /n \"%*\"" } };
        for (int i = 0; i < typed.length; i++) {
            Window w = properties("Jotpad");
            page(w, t("Fta"));
            waitFor("the suggested file types", () -> table(w) != null && rowOf(table(w), "Worksheet") >= 0);
            boolean ticked = i % 2 == 0; // ticked, unticked, ticked again
            clickCell(table(w), onEdt(() -> rowOf(table(w), "Worksheet")), 0);
            waitFor("Worksheet's box changed", () -> ticked == Boolean.TRUE.equals(table(w).getValueAt(rowOf(table(w), "Worksheet"), 0)));
            page(w, t(typed[i][0]));
            waitFor("the page's field", () -> !fields(w).isEmpty());
            // the description is its page's last field, the program folder and command line their page's first
            type(fields(w).get(i == 0 ? fields(w).size() - 1 : 0), typed[i][2]);
            ok(w);
            waitFor("the file types saved", () -> ticked == farm.getRoot().values.get("filetype 3").contains("Applications/Jotpad"));
            assertEquals(typed[i][0], typed[i][3], pad.values.get(typed[i][1]));
        }
    }

    /**
     * The farm's notice of a write races the Properties document's close, so the question came
     * now and then (here 20 OKs in 30 before the plug-in knew its own writes): six OKs in a row.
     */
    @Test
    public void ownChangesAskNothing() throws Exception {
        Farm.Node sketch = app("Sketch", "sketch.exe", "CORP\\bob", "SRV01");
        for (int i = 1; i <= 6; i++) {
            Window w = properties("Sketch");
            page(w, t("Application_Name"));
            type(fields(w).get(fields(w).size() - 1), "Sketch " + i);
            ok(w);
            int n = i;
            waitFor("saved", () -> ("Sketch " + n).equals(sketch.values.get("description")));
        }
    }

    /**
     * Another administrator's change of an application whose file types the user changed asks
     * whether to load it: the user's own file-type change left nothing that passes it over.
     */
    @Test
    public void anotherAdministratorsChangeAfterOwnFileTypesAsks() throws Exception {
        Farm.Node pad = app("Notebook", "edit.exe", "CORP\\bob", "SRV01");
        Window w = properties("Notebook");
        page(w, t("Fta"));
        waitFor("the suggested file types", () -> table(w) != null && rowOf(table(w), "Worksheet") >= 0);
        tick(table(w), "Worksheet");
        ok(w);
        waitFor("saved", () -> farm.getRoot().values.get("filetype 3").endsWith("Applications/Notebook"));
        Window again = properties("Notebook");
        changedElsewhere(pad, "description", "Changed elsewhere");
        Window asked = waitForWindowWithText(t("Looking_At_Changed"));
        click(asked, "No");
        waitFor("the question answered", () -> !asked.isShowing());
        click(again, "Cancel");
        waitFor("properties closed", () -> !again.isShowing());
    }

    /**
     * Yes to load another administrator's changes: the open Properties window shows the farm's
     * values, and its OK keeps them.
     */
    @Test
    public void yesLoadsAnotherAdministratorsChangesIntoTheOpenPages() throws Exception {
        Farm.Node almanac = app("Almanac", "almanac.exe", "CORP\\bob", "SRV01");
        Window w = properties("Almanac");
        page(w, t("Application_Name"));
        changedElsewhere(almanac, "description", "Changed elsewhere");
        Window asked = waitForWindowWithText(t("Looking_At_Changed"));
        click(asked, "Yes");
        waitFor("the question answered", () -> !asked.isShowing());
        waitFor("the farm's description shown", () -> "Changed elsewhere".equals(fields(w).get(fields(w).size() - 1).getText()));
        waitFor("OK enabled", () -> find(w, AbstractButton.class, "OK").isEnabled());
        ok(w);
        assertEquals("Changed elsewhere", almanac.values.get("description"));
    }

    /**
     * Ctrl+I with an application's menu open (a right click on Notepad) after the console moved
     * the selection to Reports, as it selects again when the farm's notices refill the tree: the
     * wizard takes the selected application.
     */
    @Test
    public void clientFileWizardTakesTheSelectedApplication() {
        selectInTree(tree, "Applications/Notepad");
        java.awt.Point at = rowPoint(tree, "Applications/Notepad");
        onEdt(() -> { mouseClick(tree, at.x, at.y, true); return null; });
        waitFor("Notepad's menu", () -> popupItem(t("Create_ICA_File")) != null);
        try {
            h.select("Applications/Reports");
            SwingUtilities.invokeLater(() -> key(java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(),
                    java.awt.event.KeyEvent.VK_I, java.awt.event.InputEvent.CTRL_DOWN_MASK, java.awt.event.KeyEvent.CHAR_UNDEFINED));
            Window w = waitForWindowWithText(t("Choose_Your_Path_ICA"));
            waitFor("the application named", () -> shown(w).contains(t("DisplayNameColon") + "\n") && !shown(w).contains(t("DisplayNameColon") + "\n\n"));
            assertTrue(shown(w), shown(w).contains(t("DisplayNameColon") + "\nReports\n"));
            click(w, "Cancel");
            waitFor("wizard closed", () -> !w.isShowing());
        } finally {
            onEdt(() -> { javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath(); return null; });
        }
    }

    /**
     * OK of an application that no server publishes asks whether to go on; after No the pages
     * are as they were, and a server can be added and saved.
     */
    @Test
    public void afterNoToNoServersThePagesStayUsable() throws Exception {
        Farm.Node scribble = app("Scribble", "scribble.exe", "CORP\\bob", "");
        Window w = properties("Scribble");
        page(w, t("Servers"));
        @SuppressWarnings("rawtypes")
        JList available = onEdt(() -> lists(w).get(lists(w).size() - 2));
        waitFor("SRV01 offered", () -> available.isEnabled() && texts(available).contains("SRV01"));
        List<Boolean> before = enabled(w);
        click(w, "OK");
        Window asked = waitForWindowWithText(t("NoServersWarning"));
        click(asked, "No");
        waitFor("the question answered", () -> !asked.isShowing());
        assertTrue(w.isShowing());
        assertEquals("the pages as before OK", before, enabled(w));
        java.awt.Rectangle cell = onEdt(() -> {
            int i = asList(texts(available).split("\n")).indexOf("SRV01");
            return available.getCellBounds(i, i);
        });
        onEdt(() -> { mouseClick(available, cell.x + 5, cell.y + cell.height / 2, false); return null; });
        waitFor("Add enabled", () -> showing(w, "Add").isEnabled());
        press(showing(w, "Add"));
        waitFor("SRV01 added", () -> texts(lists(w).get(lists(w).size() - 1)).contains("SRV01"));
        ok(w);
        waitFor("saved with SRV01", () -> "SRV01".equals(scribble.values.get("servers")));
    }

    // ---- helpers ----

    /** Whether each component of the window is enabled, in the window's order. */
    private static List<Boolean> enabled(Window w) {
        return onEdt(() -> {
            List<Boolean> states = new ArrayList<>();
            for (java.awt.Component c : findAll(w, java.awt.Component.class)) states.add(c.isEnabled());
            return states;
        });
    }

    /** Removes what an earlier try of the test published (a failed test runs again in the same console). */
    private static void forget(String... names) {
        for (String name : names) {
            Farm.Node left = farm.findNode("Applications/" + name);
            if (left == null) continue;
            farm.removeNode(left);
            AdminService.membersRemoved(h.server, "Applications", name);
            waitFor(name + " gone from the tree", () -> row(tree, "Applications/" + name) == null);
        }
    }

    /** Another administrator's change of the application: the farm's value, and its notice with the application's id. */
    private static void changedElsewhere(Farm.Node app, String key, String value) {
        app.values.put(key, value);
        CommandBuffer body = new CommandBuffer();
        body.writePayload(onEdt(() -> ((ResourceTreeNode) row(tree, "Applications/" + app.name).getLastPathComponent()).getPrimaryValue()));
        AdminService.notice(h.server, 29, 0x1001, body);
    }

    /** An application the farm holds, published to the accounts on the servers, and the tree told. */
    private static Farm.Node app(String name, String command, String users, String servers) {
        forget(name);
        h.select("Applications");
        Farm.Node app = farm.addNode(farm.findNode("Applications"), Farm.APP, name);
        app.values.put("command", command);
        app.values.put("users", users);
        app.values.put("servers", servers);
        AdminService.membersAdded(h.server, app);
        waitFor(name + " in the tree", () -> row(tree, "Applications/" + name) != null);
        return app;
    }

    /** The Applications folder's members in the details view, once the member is listed. */
    private static void detailsView(String member) {
        h.select("Applications");
        waitFor("the members tab", () -> { // its first tab, clicked: an earlier test may have left another in front
            for (javax.swing.JTabbedPane tabs : findAll(h.frame(), javax.swing.JTabbedPane.class))
                if (tabs.isShowing()) tabs.setSelectedIndex(0);
            return ConsoleHarness.table() != null && rowOf(ConsoleHarness.table(), member) >= 0;
        });
        h.menu("View", "VIEW_DETAILS");
    }

    /** The type the details view shows for the member, or null if it lists none of that name. */
    private static String typeShown(String member) {
        return onEdt(() -> {
            JTable t = ConsoleHarness.table();
            int row = rowOf(t, member);
            return row < 0 ? null : String.valueOf(t.getValueAt(row, 2));
        });
    }

    /** Shows the main window's File Types tab of the selected node; its two tables. */
    private static List<JTable> fileTypesTab() {
        List<JTable> shown = new ArrayList<>();
        waitFor("the File Types tab", () -> {
            for (javax.swing.JTabbedPane tabs : findAll(h.frame(), javax.swing.JTabbedPane.class))
                if (tabs.isShowing() && tabs.indexOfTab(t("Fta")) >= 0) {
                    tabs.setSelectedIndex(tabs.indexOfTab(t("Fta")));
                    shown.clear();
                    shown.addAll(findAll((java.awt.Container) tabs.getSelectedComponent(), JTable.class));
                    return shown.size() == 2;
                }
            return false;
        });
        return shown;
    }

    /** Actions > Published Application > the wizard's item, with the application selected. */
    private static Window fileWizard(String app, String item, String firstStep) {
        h.select("Applications/" + app);
        h.menu("Actions", t("ApplicationSub"), t(item));
        Window w = waitForWindowWithText(t(firstStep));
        waitFor("first step", () -> step(w).equals(t(firstStep)));
        return w;
    }

    /**
     * Writes the application's client file with the colours, encryption and audio typed in their
     * lists (where the application needs sound, its Off refused first), the seamless window
     * and compression unticked or kept, and the web server typed with its port (SSL ticked when
     * the others are kept); the settings the summary shows and the file's lines of them.
     */
    private static List<List<String>> clientFile(String app, String colors, String encryption, String audio, boolean untick,
            String server, String port) throws Exception {
        File ica = new File(Files.createTempDirectory("ica").toFile(), app + ".ica");
        Window w = fileWizard(app, "Create_ICA_File", "Choose_Your_Path_ICA");
        nextUntil(w, "ICA_File_Window_Size_And_Colors");
        type(combo(w, t("Colors16")), colors);
        if (untick) press(showing(w, t("Use_Seamless")));
        nextUntil(w, "ICA_File_Encryption");
        type(combo(w, t("Basic")), encryption);
        nextUntil(w, "ICA_File_Compress");
        if (untick) press(showing(w, t("Compress_ICA_Stream")));
        nextUntil(w, "ICA_File_Audio");
        if ("2".equals(farm.findNode("Applications/" + app).values.get("options"))) { // needs sound: Off, its own, is refused
            click(w, "Next");
            Window refusal = waitForWindowWithText(t("ICAFileAudioMinimumRequirement"));
            click(refusal, "OK");
            waitFor("the refusal closed", () -> !refusal.isShowing());
        }
        type(combo(w, t("SoundOff")), audio);
        nextUntil(w, "ICA_File_HTTP_Server");
        press(showing(w, t("ICA_File_HTTP_Server_Use_It")));
        waitFor("the server and its port", () -> fields(w).size() == 2);
        type(fields(w).get(0), server);
        type(fields(w).get(1), port);
        if (!untick) press(showing(w, t("ICA_File_HTTP_SSL")));
        nextUntil(w, "ICA_File_Name");
        type(fields(w).get(0), ica.getPath());
        nextUntil(w, "ICA_File_Summary");
        List<String> summary = onEdt(() -> {
            List<String> values = new ArrayList<>();
            for (String row : new String[] { "Color_Depth", "Encryption", "Audio_Level", "Use_Seamless2", "Compress_ICA_Stream2",
                    " ICA_File_HTTP_Server_Server2", " ICA_File_HTTP_Server_SSL", " ICA_File_HTTP_Server_Port2" }) // a server's rows: indented
                values.add(String.valueOf(table(w).getValueAt(rowOf(table(w), row.startsWith(" ") ? "   " + t(row.trim()) : t(row)), 1)));
            return values;
        });
        List<String> lines = new ArrayList<>();
        for (String line : finish(w, "ICA_File_Summary", ica))
            if (line.matches("(Colors|Encryption|Audio|Seamless|Compression|HttpBrowsing|SSL)=.*")) lines.add(line);
        return asList(summary, lines);
    }

    /** The web page wizard of Notepad at its appearance step, the page to start the client file (written now) given. */
    private static Window webPageWizard(File ica) throws Exception {
        Files.write(ica.toPath(), asList("[Application]"));
        Window w = fileWizard("Notepad", "Create_HTML_File", "HTML_Transition");
        nextUntil(w, "Write_ICA_File");
        press(showing(w, t("Use_Existing_ICA")));
        nextUntil(w, "ICA_File_Name");
        type(fields(w).get(0), ica.getPath());
        nextUntil(w, "HTML_Application_Appearence");
        return w;
    }

    /** Goes on to the summary step, presses Finish and returns the lines of the file the wizard writes. */
    private static List<String> finish(Window w, String summaryStep, File file) throws Exception {
        nextUntil(w, summaryStep);
        click(w, "Finish");
        waitFor("the file written", () -> file.length() > 0);
        return Files.readAllLines(file.toPath());
    }

    /**
     * Presses Next until the step shows; on a step that names the application, once it shows the
     * name (the wizard reads the application as it opens: Next before that finds no name, refused).
     */
    private static void nextUntil(Window w, String stepKey) {
        for (int i = 0; i < 12 && !step(w).equals(t(stepKey)); i++) {
            String before = step(w);
            // Next was once not found for a moment while the step changed (on a fresh clone)
            waitFor("Next enabled, the application named", () -> find(w, AbstractButton.class, "Next") != null
                    && find(w, AbstractButton.class, "Next").isEnabled() && !shown(w).contains(t("DisplayNameColon") + "\n\n"));
            click(w, "Next");
            waitFor("the step after " + before, () -> !step(w).equals(before));
        }
        assertEquals(t(stepKey), step(w));
    }

    /** Actions > Published Application > Rename of the application, OK with the new name. */
    private static Window rename(String name, String newName) {
        h.select("Applications/" + name);
        h.menu("Actions", t("ApplicationSub"), t("Rename_Application"));
        Window w = waitForWindowWithText(t("Rename_Application_Title"));
        waitFor("the name loaded", () -> fields(w).size() == 1 && fields(w).get(0).getText().equals(name));
        type(fields(w).get(0), newName);
        click(w, "OK");
        return w;
    }

    /** Actions > Properties of the application, once its pages show its settings. */
    private static Window properties(String name) {
        h.select("Applications/" + name);
        h.menu("Actions", "Properties");
        Window w = waitForWindowWithText(name + " Configuration");
        waitFor("OK enabled", () -> find(w, AbstractButton.class, "OK").isEnabled());
        return w;
    }

    /**
     * OK of a Properties window, once the console has the farm's answer to its write (no wait
     * cursor). The change is the user's own: the farm's notice of it, which may come while the
     * window's document is still open, must not ask whether to load another administrator's
     * changes (a question that comes is answered No, and fails the test).
     */
    private static void ok(Window w) throws InterruptedException {
        click(w, "OK");
        waitFor("properties closed", () -> !w.isShowing());
        waitFor("the write answered", () -> !ImaContext.getService().isWaiting() || message(t("Looking_At_Changed")) != null);
        Thread.sleep(300); // the notice, handled apart from the answer, may come just after it
        Window asked = message(t("Looking_At_Changed"));
        if (asked != null) {
            click(asked, "No");
            waitFor("the question answered", () -> !asked.isShowing());
            fail("the user's own change asked whether to load another administrator's changes");
        }
    }

    /** Shows the page of a Properties window, as a click in its list of pages does once the console no longer waits. */
    private static void page(Window w, String title) {
        int index = pages(w).indexOf(title);
        waitFor("page " + title, () -> {
            JList<?> list = find(w, JList.class, null);
            if (list.getSelectedIndex() != index && !ImaContext.getService().isWaiting()) SwingUtilities.invokeLater(() -> list.setSelectedIndex(index));
            return list.getSelectedIndex() == index;
        });
    }

    /** The showing combo box of the window that offers the item. */
    @SuppressWarnings("rawtypes")
    private static JComboBox combo(Window w, String item) {
        return onEdt(() -> {
            for (JComboBox c : findAll(w, JComboBox.class))
                for (int i = 0; i < c.getItemCount(); i++)
                    if (c.isShowing() && item.equals(c.getItemAt(i))) return c;
            throw new AssertionError("no list offers " + item);
        });
    }

    @SuppressWarnings("rawtypes")
    private static JComboBox combo(Window w) {
        return onEdt(() -> {
            for (JComboBox c : findAll(w, JComboBox.class))
                if (c.isShowing()) return c;
            return null;
        });
    }

    /** Goes through the remaining steps with their defaults, accepting no servers and no users. */
    private static void finishWithoutServersOrUsers(Window w) {
        finishWithoutServersOrUsers(w, () -> { });
    }

    /** As above, doing what the last step asks before Finish. */
    private static void finishWithoutServersOrUsers(Window w, Runnable last) {
        while (!onEdt(() -> find(w, AbstractButton.class, "Finish") != null && find(w, AbstractButton.class, "Finish").isShowing())) {
            String before = step(w);
            waitFor("Next enabled", () -> find(w, AbstractButton.class, "Next").isEnabled());
            click(w, "Next");
            waitFor("next step or a question", () -> !step(w).equals(before) || message(t("NoServersWarning")) != null
                    || message(t("NoUsersWarning")) != null);
            for (String question : new String[] { "NoServersWarning", "NoUsersWarning" })
                if (message(t(question)) != null) click(message(t(question)), "Yes");
        }
        last.run();
        click(w, "Finish");
        for (int i = 0; i < 100 && w.isShowing(); i++) {
            if (message(t("NoUsersWarning")) != null) click(message(t("NoUsersWarning")), "Yes");
            try { Thread.sleep(100); } catch (InterruptedException e) { }
        }
        waitFor("wizard closed", () -> !w.isShowing());
    }

    /** Types the text into the component as a user does: a click in it, Ctrl+A, then a key a character. */
    private static void type(javax.swing.JComponent c, String text) {
        onEdt(() -> {
            java.awt.Rectangle r = c.getVisibleRect();
            mouseClick(c, r.x + r.width / 2, r.y + r.height / 2, false);
            return null;
        });
        waitFor("focus in the field", () -> focus(c));
        onEdt(() -> {
            key(c, java.awt.event.KeyEvent.VK_A, java.awt.event.InputEvent.CTRL_DOWN_MASK, java.awt.event.KeyEvent.CHAR_UNDEFINED);
            for (char ch : text.toCharArray()) key(c, java.awt.event.KeyEvent.getExtendedKeyCodeForChar(ch), 0, ch);
            return null;
        });
    }

    /** Ticks the box of the table's row with the text by a click on it. */
    private static void tick(JTable types, String text) {
        clickCell(types, onEdt(() -> rowOf(types, text)), 0);
        waitFor(text + " ticked", () -> Boolean.TRUE.equals(types.getValueAt(rowOf(types, text), 0)));
    }

    /** A click of the mouse on the table's cell. */
    private static void clickCell(JTable table, int row, int column) {
        java.awt.Rectangle cell = onEdt(() -> table.getCellRect(row, column, false));
        SwingUtilities.invokeLater(() -> mouseClick(table, cell.x + cell.width / 2, cell.y + cell.height / 2, false));
    }

    /** What a missing text of the plug-in reads. */
    private static final String MISSING = "Unable to load this string";

    /** The texts of the labels, buttons and text components showing in the container, a line each. */
    private static String shown(java.awt.Container root) {
        return onEdt(() -> {
            StringBuilder s = new StringBuilder();
            for (java.awt.Component c : findAll(root, java.awt.Component.class))
                if (c.isShowing())
                    s.append(c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText()
                            : c instanceof JTextComponent ? ((JTextComponent) c).getText() : "").append('\n');
            return s.toString();
        });
    }

    // ---- helpers ----

    private static String t(String key) {
        return TEXTS.getString(key);
    }

    /** Actions > New Published Application with the Applications folder selected. */
    private static Window publishWizard() {
        h.select("Applications");
        // the action does nothing while the console is busy (its wait cursor), as it is until an earlier wizard's last answer comes
        waitFor("the console idle", () -> !ImaContext.getService().isWaiting());
        h.menu("Actions", t("New_Published_Application"));
        Window w = waitForWindowWithText(t("Create_Published_Application"));
        waitFor("name step", () -> step(w).equals(t("Application_Name_Step")));
        return w;
    }

    /** The title of the wizard's current step. */
    private static String step(Window w) {
        return onEdt(() -> {
            for (JTextComponent c : findAll(w, JTextComponent.class))
                if (c.isShowing() && !c.isEditable() && c.getText().length() > 0) return c.getText();
            return "";
        });
    }

    /** The showing button with the text. */
    private static AbstractButton showing(Window w, String text) {
        return onEdt(() -> {
            for (AbstractButton b : findAll(w, AbstractButton.class))
                if (b.isShowing() && text.equals(b.getText())) return b;
            throw new AssertionError("no button " + text);
        });
    }

    private static void press(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Presses Next and waits for the step. */
    private static void next(Window w, String stepKey) {
        waitFor("Next enabled", () -> find(w, AbstractButton.class, "Next").isEnabled());
        click(w, "Next");
        waitFor("step " + t(stepKey), () -> step(w).equals(t(stepKey)));
    }

    /** The editable text fields showing in the window. */
    private static List<JTextField> fields(Window w) {
        return onEdt(() -> {
            List<JTextField> shown = new ArrayList<>();
            for (JTextField f : findAll(w, JTextField.class))
                if (f.isShowing() && f.isEditable() && f.isEnabled()) shown.add(f);
            return shown;
        });
    }

    @SuppressWarnings("rawtypes")
    private static List<JList> lists(Window w) {
        return onEdt(() -> {
            List<JList> shown = new ArrayList<>();
            for (JList l : findAll(w, JList.class))
                if (l.isShowing()) shown.add(l);
            return shown;
        });
    }

    /** The item of the list whose text is the name. */
    private static Object item(JList<?> list, String name) {
        for (int i = 0; i < list.getModel().getSize(); i++)
            if (name.equals(String.valueOf(list.getModel().getElementAt(i)))) return list.getModel().getElementAt(i);
        throw new AssertionError("no " + name);
    }

    private static String texts(JList<?> list) {
        return onEdt(() -> {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < list.getModel().getSize(); i++) s.append(list.getModel().getElementAt(i)).append('\n');
            return s.toString();
        });
    }

    private static JTable table(Window w) {
        return onEdt(() -> {
            for (JTable table : findAll(w, JTable.class))
                if (table.isShowing()) return table;
            return null;
        });
    }

    /** The row of the table whose cells show the text, or -1. */
    private static int rowOf(JTable table, String text) {
        for (int r = 0; r < table.getRowCount(); r++)
            for (int c = 0; c < table.getColumnCount(); c++)
                if (text.equals(String.valueOf(table.getValueAt(r, c)))) return r;
        return -1;
    }

    /** An application kept in 2 colors shows them on its Appearance page, and OK keeps them. */
    @Test
    public void appearanceKeepsTwoColors() throws Exception {
        Farm.Node slides = app("Slides", "slides.exe", "CORP\\bob", "SRV01");
        slides.values.put("depth", "16");
        Window w = properties("Slides");
        page(w, t("Client_Appearance"));
        waitFor("2 colors", () -> t("Colors2").equals(combo(w, t("Colors256")).getSelectedItem()));
        page(w, t("Application_Name"));
        onEdt(() -> { fields(w).get(fields(w).size() - 1).setText("Slide show"); return null; });
        ok(w);
        waitFor("saved", () -> "Slide show".equals(slides.values.get("description")));
        assertEquals("still 2 colors", "16", slides.values.get("depth"));
    }

    /** With no instance limit the count can't be typed, and one instance per user can still be asked. */
    @Test
    public void oneInstancePerUserWithoutALimit() {
        app("Atlas", "atlas.exe", "CORP\\bob", "SRV01");
        Window w = properties("Atlas");
        page(w, t("Resource_Limits"));
        waitFor("no limit, no count to type", () -> !showing(w, t("Max_Number_Of_Instances")).isSelected() && fields(w).isEmpty());
        assertTrue("one instance per user can be ticked", onEdt(() -> showing(w, t("Only_One_Instance_Per_User")).isEnabled()));
        click(w, "Cancel");
        waitFor("properties closed", () -> !w.isShowing());
    }

    /** An application shown at a percentage of the desktop shows its percentage. */
    @Test
    public void appearanceShowsThePercentage() {
        Farm.Node board = app("Board", "board.exe", "CORP\\bob", "SRV01");
        board.values.put("compression", "6");
        board.values.put("quality", "60");
        Window w = properties("Board");
        page(w, t("Client_Appearance"));
        waitFor("60 percent", () -> t("Percentage_of_desktop").equals(combo(w).getSelectedItem()) && !fields(w).isEmpty() && "60".equals(fields(w).get(0).getText()));
        click(w, "Cancel");
        waitFor("properties closed", () -> !w.isShowing());
    }
}
