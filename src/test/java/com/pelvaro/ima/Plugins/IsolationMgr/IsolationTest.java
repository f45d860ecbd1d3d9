/*
 * Tests that work the console's isolation-environment screens through Swing, as a user would.
 * start runs once and logs on the harness, then keeps the harness, the farm model and the farm
 * tree in static fields that every test shares. Each test either changes farm nodes directly and
 * announces them with IsolationService.changed, or drives menus, dialogs and wizards. It then
 * polls with waitFor until the tree, a table or a node's value map shows the result. Helpers run
 * component reads and writes on the event thread through onEdt, and clicks that may open a modal
 * dialog are posted with invokeLater so the test thread can go on to wait for that dialog. Farm
 * changes a test makes stay for later tests unless the test removes them, as
 * copyOfALongNameWithManyCopies does.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;
import com.pelvaro.ima.Plugins.IsolationMgr.dialogs.InstallPathsPanel;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import standin.Farm;
import standin.IsolationService;

/**
 * The isolation environments (the isolation plug-in: the folder Isolation Environments of the farm
 * tree, type 545, and its environments, 544), worked as a user does against the stand-in farm.
 */
public class IsolationTest {

    /**
     * The tree path of the environments' folder; environment paths are built as FOLDER + "/" +
     * name, and select splits them again at "/".
     */
    static final String FOLDER = "Isolation Environments";

    /**
     * Set once in start and shared by every test.
     */
    private static ConsoleHarness h;
    private static Farm farm;
    private static AdminTree tree;

    /** A Properties window left open covers the tree's drop point and is brought back by the next Properties of its environment. */
    @Rule
    public final TestRule closeLeftWindows = com.pelvaro.ima.Plugins.Rm2Plugin.RmTabs.closingWhatAFailureLeaves();

    /**
     * Runs once before any test; the farm tree is fetched only after logOn has returned.
     */
    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        farm = h.server.getFarm();
        h.logOn();
        tree = farmTree();
    }

    /**
     * An environment added straight to the farm is announced with IsolationService.changed, and
     * only then is the tree expected to list it.
     */
    @Test
    public void environmentsInTheFarmTree() {
        select(FOLDER);
        waitFor("the environments", () -> children(FOLDER).containsAll(asList("Legacy Apps", "Office Isolation")));
        Farm.Node test = farm.addNode(farm.findNode(FOLDER), Farm.AIE, "Test");
        IsolationService.changed(h.server, test);
        waitFor("Test in the tree", () -> children(FOLDER).contains("Test"));
    }

    /**
     * "Legacy Apps" already exists, so the first OK brings AIE_ERROR_19; the create window stays
     * open and is reused to type "Lab", which the farm then holds as an AIE node.
     */
    @Test
    public void createRefusesAUsedName() {
        select(FOLDER);
        h.menu("Actions", "New", "CREATE_AIE_MENU");
        Window create = waitForWindowWithText("CREATE_AIE_TITLE");
        type(create, "Legacy Apps");
        click(create, "OK");
        click(waitForWindowWithText("AIE_ERROR_19"), "OK");
        type(create, "Lab");
        click(create, "OK");
        waitFor("Lab in the tree", () -> children(FOLDER).contains("Lab"));
        assertEquals(Farm.AIE, farm.findNode(FOLDER + "/Lab").kind);
    }

    /**
     * The second copy of Kiosk is named "Copy of Kiosk0" because "Copy of Kiosk" is taken. The two
     * copies are then selected together, a plain click and a Ctrl click, and deleted with the
     * plural question, before Kiosk goes with the singular one.
     */
    @Test
    public void renameCopyAndDelete() {
        IsolationService.changed(h.server, farm.addNode(farm.findNode(FOLDER), Farm.AIE, "Old"));
        select(FOLDER + "/Old");
        h.menu("Actions", "ISOLATION_MENU", "RENAME_AIE_ACTION");
        Window rename = waitForWindowWithText("RENAME_AIE_TITLE");
        type(rename, "Kiosk");
        click(rename, "OK");
        waitFor("Kiosk in the tree", () -> children(FOLDER).contains("Kiosk"));
        select(FOLDER + "/Kiosk");
        h.menu("Actions", "ISOLATION_MENU", "COPY_AIE_ACTION");
        waitFor("a copy", () -> children(FOLDER).contains("Copy of Kiosk"));
        h.menu("Actions", "ISOLATION_MENU", "COPY_AIE_ACTION");
        waitFor("a second copy", () -> children(FOLDER).contains("Copy of Kiosk0"));

        select(FOLDER);
        waitFor("the copies listed", () -> members().containsAll(asList("Copy of Kiosk", "Copy of Kiosk0")));
        clickMember("Copy of Kiosk", 0, 1);
        clickMember("Copy of Kiosk0", InputEvent.CTRL_DOWN_MASK, 1);
        h.menu("Actions", "ISOLATION_MENU", "DELETE_AIE_ACTION");
        click(waitForWindowWithText("CONFIRM_DELETES_TITLE"), "Yes");
        waitFor("both copies deleted", () -> !children(FOLDER).contains("Copy of Kiosk") && !children(FOLDER).contains("Copy of Kiosk0"));
        select(FOLDER + "/Kiosk");
        h.menu("Actions", "ISOLATION_MENU", "DELETE_AIE_ACTION");
        Window confirm = waitForWindowWithText("CONFIRM_DELETE_TITLE");
        assertTrue("the question names Kiosk: " + texts(confirm), texts(confirm).contains("Kiosk"));
        LabelTextArea question = onEdt(() -> find(confirm, LabelTextArea.class, null));
        // The view rectangle at the offset just past the last character is where the text ends; if
        // it wrapped past the box, y + height would exceed the area's height.
        Rectangle end = onEdt(() -> question.modelToView(question.getText().length()));
        assertTrue("the question's last word shows in its box: " + end, end.y + end.height <= question.getHeight());
        click(confirm, "Yes");
        waitFor("Kiosk deleted", () -> farm.findNode(FOLDER + "/Kiosk") == null);
    }

    /** Delete pressed at once after a click on an environment deletes the one clicked, named in the question. */
    @Test
    public void deleteKeyJustAfterAClick() {
        // Alpha and Beta are announced one by one; Alpha is selected first so the test can show
        // that the click on Beta, not the earlier selection, is what gets deleted.
        for (String name : asList("Alpha", "Beta"))
            IsolationService.changed(h.server, farm.addNode(farm.findNode(FOLDER), Farm.AIE, name));
        select(FOLDER + "/Alpha");
        Point beta = rowPoint(tree, FOLDER + "/Beta");
        onEdt(() -> { mouseClick(tree, beta.x, beta.y, false); return null; });
        // The key is queued after the click's events, so it is handled once the click has been
        // processed, and the test thread is free to wait for the question.
        javax.swing.SwingUtilities.invokeLater(() -> key(tree, KeyEvent.VK_DELETE, 0, KeyEvent.CHAR_UNDEFINED)); // the question waits
        Window confirm = waitForWindowWithText("CONFIRM_DELETE_TITLE");
        assertTrue(texts(confirm), texts(confirm).contains("Beta"));
        click(confirm, "Yes");
        waitFor("Beta deleted", () -> farm.findNode(FOLDER + "/Beta") == null);
        // Alpha still existing shows the earlier selection was not deleted along with Beta.
        assertNotNull(farm.findNode(FOLDER + "/Alpha"));
    }

    @Test
    public void associateAnApplicationByDragAndDrop() throws Exception {
        // Selecting the folder first expands it, so the Legacy Apps row exists when its bounds are
        // read; Applications then fills the members table with Notepad.
        select(FOLDER);
        select("Applications");
        waitFor("Notepad listed", () -> members().contains("Notepad"));
        // The drop point is 8 pixels inside the row's left edge and at its vertical middle;
        // dragUntil gets notepadIn as its condition.
        Rectangle r = onEdt(() -> tree.getPathBounds(row(FOLDER + "/Legacy Apps")));
        dragUntil("Notepad associated", new Robot(), cell("Notepad"), table(), new Point(r.x + 8, r.y + r.height / 2), tree,
                () -> notepadIn("Legacy Apps"));
        assertTrue("Notepad associated", notepadIn("Legacy Apps"));
    }

    private static boolean notepadIn(String environment) {
        // String.valueOf turns a missing "apps" value into "null", so an environment with no
        // applications gives false rather than a NullPointerException.
        return String.valueOf(values(environment).get("apps")).contains("Applications/Notepad");
    }

    @Test
    public void propertiesAreSavedAndReadBack() {
        // The registry root "XYZ\Roots" is refused with AIE_ERROR_4 and the Properties stay open,
        // so the same fields are filled again with "HKCU\Roots".
        Window properties = properties("Office Isolation");
        showPage(properties, "AIE_ROOTS_TITLE");
        List<JTextField> roots = onEdt(() -> findAll(find(properties, InstallPathsPanel.class, null), JTextField.class));
        type(roots, "C:\\Users", "XYZ\\Roots", "C:\\Apps", "HKLM\\Software\\Apps");
        click(properties, "OK");
        click(waitForWindowWithText("AIE_ERROR_4"), "OK");
        type(roots, "C:\\Users", "HKCU\\Roots", "C:\\Apps", "HKLM\\Software\\Apps");

        showPage(properties, "AIE_APPS_TITLE");
        click(properties, "SERVER_ROOTS_ADD");
        Window add = waitForWindowWithText("APP_ADD_TITLE");
        JTree apps = find(add, JTree.class, null);
        waitFor("Notepad in the tree", () -> appRow(apps, "Notepad") != null);
        onEdt(() -> { apps.setSelectionPath(appRow(apps, "Notepad")); return null; });
        click(add, "OK");
        waitFor("Notepad on the page", () -> cells(properties).contains("Notepad"));

        showPage(properties, "AIE_SECURITY_TITLE");
        click(properties, "SECURITY_RELAXED");
        click(properties, "OK");
        // values returns the node's own map, so the waitFor below sees what the console writes
        // into it after OK.
        Map<String, String> saved = values("Office Isolation");
        waitFor("the settings saved", () -> "1".equals(saved.get("security")) && saved.get("apps").contains("Notepad"));
        // The four fields are read in the order userFiles, userRegistry, installFiles,
        // installRegistry; Word was already listed and stays beside the added Notepad.
        assertEquals(asList("C:\\Users", "HKCU\\Roots", "C:\\Apps", "HKLM\\Software\\Apps"),
                asList(saved.get("userFiles"), saved.get("userRegistry"), saved.get("installFiles"), saved.get("installRegistry")));
        assertTrue(saved.get("apps").contains("Applications/Office/Word"));

        // Waiting for the first window to close keeps waitForWindowWithText from finding it again
        // instead of the reopened one.
        waitFor("the properties closed", () -> !properties.isShowing());
        Window again = properties("Office Isolation");
        showPage(again, "AIE_ROOTS_TITLE");
        // Field 1 of the install-paths panel is the user registry root, the one corrected above.
        waitFor("the roots read back", () -> "HKCU\\Roots".equals(onEdt(() ->
                findAll(find(again, InstallPathsPanel.class, null), JTextField.class).get(1).getText())));
        click(again, "Cancel");
    }

    @Test
    public void ruleWizardIsolatesIgnoresAndRedirects() {
        // Three rules are made: isolate a file path, ignore all registry keys, and redirect a
        // named object. Each saved row is joined with "|", so the redirect rule shows its source
        // and destination in the third and fourth fields and the ignore-all rule leaves both
        // empty.
        Window properties = properties("Legacy Apps");
        showPage(properties, "AIE_RULES_TITLE");
        Window wizard = ruleWizard(properties, "RULE_WIZ_TYPE_ISOLATE", "RULE_WIZ_TYPE_FILES");
        addItem(wizard, "RULE_WIZ_SHARED_FILE_TITLE", "C:\\Data");
        next(wizard, "RULE_WIZ_ISOLATE_TYPE_TITLE");
        click(wizard, "RULE_WIZ_ISOLATE_TYPE_INSTALL");
        finish(wizard);
        wizard = ruleWizard(properties, "RULE_WIZ_TYPE_IGNORE", "RULE_WIZ_TYPE_REGISTRY");
        click(wizard, "RULE_WIZ_IGNORE_REGISTRY_ALL_ITEMS");
        finish(wizard);
        wizard = ruleWizard(properties, "RULE_WIZ_TYPE_REDIRECT", "RULE_WIZ_TYPE_NAMED");
        typeOnPage(wizard, "RULE_WIZ_REDIRECT_NAMED_SOURCE_TITLE", "Global\\Lock");
        next(wizard, "RULE_WIZ_REDIRECT_NAMED_DEST_TITLE");
        typeOnPage(wizard, "RULE_WIZ_REDIRECT_NAMED_DEST_TITLE", "Local\\Lock");
        finish(wizard);
        click(properties, "OK");
        // The saved "rules" value is split by IsolationService.lines into one String[] per rule; 3
        // means nothing else was in the environment's rules.
        waitFor("three rules saved", () -> IsolationService.lines(values("Legacy Apps").get("rules")).size() == 3);
        List<String> rules = new ArrayList<>();
        for (String[] rule : IsolationService.lines(values("Legacy Apps").get("rules"))) rules.add(String.join("|", rule));
        assertEquals(asList("1|1|C:\\Data||true|Isolate files C:\\Data", "2|2|||false|Ignore registry keys",
                "3|3|Global\\Lock|Local\\Lock|false|Redirect named objects Global\\Lock to Local\\Lock"), rules);

        Window again = properties("Legacy Apps");
        showPage(again, "AIE_RULES_TITLE");
        // Reopening shows the saved rules are read back into the Rules page table.
        waitFor("the rules read back", () -> cells(again).contains("Redirect named objects Global\\Lock to Local\\Lock"));
        click(again, "Cancel");
    }

    /** Another console's change to the environment is told while its Properties are open, and only then. */
    @Test
    public void aChangeIsToldWhileThePropertiesAreOpen() throws InterruptedException {
        // The change announced while the Properties are open must bring AIE_CHANGED; the one
        // announced after they close must not.
        Window properties = properties("Legacy Apps");
        IsolationService.changed(h.server, farm.findNode(FOLDER + "/Legacy Apps"));
        click(waitForWindowWithText("AIE_CHANGED"), "OK");
        click(properties, "Cancel");
        waitFor("the Properties closed", () -> !properties.isShowing());
        IsolationService.changed(h.server, farm.findNode(FOLDER + "/Legacy Apps"));
        // A message that must not appear cannot be polled for, so two seconds are given for one to
        // show before every window is checked.
        Thread.sleep(2000);
        for (Window w : Window.getWindows())
            assertFalse("a change message after the Properties closed", w.isShowing() && texts(w).contains("AIE_CHANGED"));
    }

    @Test
    public void farmPage() {
        // The farm's Properties gain the isolation page only once the plug-in has added it, hence
        // the wait on the page list.
        Window properties = h.farmProperties();
        waitFor("the isolation page", () -> pages(properties).contains("FARM_TITLE"));
        showPage(properties, "FARM_TITLE");
        click(properties, "FARM_ENABLE");
        List<JTextField> roots = onEdt(() -> findAll(find(properties, InstallPathsPanel.class, null), JTextField.class));
        type(roots, "D:\\Users", "HKCU\\Farm", "D:\\Apps", "HKLM\\Farm");
        click(properties, "OK");
        // The farm root's live map stores the page's values under keys prefixed "aie ", for
        // example "aie userRegistry" = "HKCU\Farm".
        Map<String, String> saved = farm.getRoot().values;
        waitFor("the farm settings saved", () -> "true".equals(saved.get("aie enabled")) && "HKCU\\Farm".equals(saved.get("aie userRegistry")));
        Window again = h.farmProperties();
        showPage(again, "FARM_TITLE");
        // The enable box being selected again on a new Properties window shows the setting was
        // read back from the farm.
        waitFor("read back", () -> onEdt(() -> ((AbstractButton) find(again, AbstractButton.class, "FARM_ENABLE")).isSelected()));
        click(again, "Cancel");
    }

    @Test
    public void serverPageOnlyWhereTheServiceRuns() {
        // SRV02 carries no "aie active" value here, and its Properties are expected to show no
        // isolation page.
        select("Servers/SRV02");
        h.menu("Actions", "Properties");
        Window other = waitForWindowWithText("SRV02 Configuration");
        waitFor("the servers plug-in's pages", () -> pages(other).contains("Information"));
        assertFalse(pages(other).contains("SERVER_TITLE"));
        click(other, "Cancel");

        // The value is put before the Properties are opened, so the page list is built with SRV01
        // running isolation.
        farm.findNode("Servers/SRV01").values.put("aie active", "true");
        select("Servers/SRV01");
        h.menu("Actions", "Properties");
        Window properties = waitForWindowWithText("SRV01 Configuration");
        waitFor("the isolation page", () -> pages(properties).contains("SERVER_TITLE"));
        showPage(properties, "SERVER_TITLE");
        // SRV01 runs isolation: the page shows what the server answers
        waitFor("the server's settings read", () -> onEdt(() ->
                ((AbstractButton) find(properties, AbstractButton.class, "SERVER_ENABLE")).isSelected()));
        // Unselecting the box that was read as selected makes OK write "false" to "aie active".
        click(properties, "SERVER_ENABLE");
        click(properties, "OK");
        waitFor("the server's settings saved", () -> "false".equals(farm.findNode("Servers/SRV01").values.get("aie active")));
    }

    // ---- the rules the jobs rest on ----

    /**
     * Items of a file, registry or named object rule: a registry key names a known hive, and no
     * other rule of the environment for that kind of object has the same path.
     */
    @Test
    public void ruleItemsAreCheckedForTheirKindOfObject() {
        // Seeds two tab-separated rules, a file rule on C:\Shared and a registry rule on
        // HKLM\Software\Lab, before the Properties read them.
        values("Office Isolation").put("rules", "1\t1\tC:\\Shared\t\tfalse\tShared\n2\t2\tHKLM\\Software\\Lab\t\tfalse\tLab\n");
        Window properties = properties("Office Isolation");
        showPage(properties, "AIE_RULES_TITLE");
        // the wizard checks an item against the rules read: they are on the page first
        waitFor("the rules read", () -> cells(properties).contains("Lab"));
        Window wizard = ruleWizard(properties, "RULE_WIZ_TYPE_IGNORE", "RULE_WIZ_TYPE_REGISTRY");
        click(wizard, "RULE_WIZ_IGNORE_REGISTRY_SOME_ITEMS");
        // The item "software\lab" is refused with AIE_ERROR_17; its dialog stays open and is
        // cancelled with the wizard.
        addItem(wizard, "RULE_WIZ_SHARED_REGISTRY_TITLE", "software\\lab");
        click(waitForWindowWithText("AIE_ERROR_17"), "OK");
        click(waitForWindowWithText("RULE_WIZ_SHARED_REGISTRY_TITLE"), "Cancel");
        click(wizard, "Cancel");

        wizard = ruleWizard(properties, "RULE_WIZ_TYPE_IGNORE", "RULE_WIZ_TYPE_FILES");
        click(wizard, "RULE_WIZ_IGNORE_FILE_SOME_ITEMS");
        // "c:\shared" differs from the seeded file rule's path only in case and is refused with
        // the same error.
        addItem(wizard, "RULE_WIZ_SHARED_FILE_TITLE", "c:\\shared");
        click(waitForWindowWithText("AIE_ERROR_17"), "OK");
        Window item = waitForWindowWithText("RULE_WIZ_SHARED_FILE_TITLE");
        // Of the text set, the field keeps only "C:\Temp", as the assertion checks.
        type(item, "C:\\Temp|*");
        assertEquals("C:\\Temp", onEdt(() -> find(item, JTextField.class, null).getText()));
        click(item, "OK");
        finish(wizard);

        wizard = ruleWizard(properties, "RULE_WIZ_TYPE_ISOLATE", "RULE_WIZ_TYPE_NAMED");
        // The same path as the seeded file rule is accepted for a named-object rule, since the
        // check is kept within one kind of object.
        addItem(wizard, "RULE_WIZ_SHARED_NAMED_TITLE", "C:\\Shared");
        finish(wizard);
        click(properties, "OK");
        // Two seeded rules plus the two finished here make 4; the new paths are the third field of
        // rows 2 and 3.
        waitFor("two rules added", () -> IsolationService.lines(values("Office Isolation").get("rules")).size() == 4);
        List<String[]> rules = IsolationService.lines(values("Office Isolation").get("rules"));
        assertEquals(asList("C:\\Temp", "C:\\Shared"), asList(rules.get(2)[2], rules.get(3)[2]));
    }

    // ---- helpers ----

    private static Map<String, String> values(String environment) {
        // Gives the node's live value map; an environment missing from the farm throws a
        // NullPointerException here.
        return farm.findNode(FOLDER + "/" + environment).values;
    }

    /** Selects the environment and opens its Properties. */
    private static Window properties(String environment) {
        select(FOLDER + "/" + environment);
        h.menu("Actions", "Properties");
        Window properties = waitForWindowWithText(environment + " Configuration");
        // The window is returned only once the isolation plug-in has added its pages, so a test
        // can go straight to any of them.
        waitFor("the isolation pages", () -> pages(properties).contains("AIE_SECURITY_TITLE"));
        return properties;
    }

    /** Starts the rule wizard from the Rules page and goes past its first page. */
    private static Window ruleWizard(Window properties, String action, String object) {
        // The wizard is told apart from other windows by showing both its title and a Next button.
        click(properties, "RULES_ADD_BUTTON");
        Window wizard = waitForWindow("rule wizard", w -> texts(w).contains("RULE_WIZ_TITLE") && texts(w).contains("Next"));
        click(wizard, action);
        click(wizard, object);
        click(wizard, "Next");
        return wizard;
    }

    /** Adds an item with the item dialog of the wizard's current page. */
    private static void addItem(Window wizard, String dialogTitle, String item) {
        // press is used rather than click because other wizard pages can hold an Add button with
        // the same text; only the showing, enabled one is clicked.
        press(wizard, "RULE_WIZ_SHARED_ADD");
        Window dialog = waitForWindowWithText(dialogTitle);
        type(dialog, item);
        click(dialog, "OK");
    }

    /** Clicks the enabled button with the text that the wizard's current page shows. */
    private static void press(Window wizard, String text) {
        AbstractButton button = onEdt(() -> {
            for (AbstractButton b : findAll(wizard, AbstractButton.class))
                if (text.equals(b.getText()) && b.isShowing() && b.isEnabled()) return b;
            throw new AssertionError("no " + text);
        });
        // doClick is posted rather than run through onEdt because it may open a modal dialog,
        // which would block the event thread until that dialog closes.
        javax.swing.SwingUtilities.invokeLater(button::doClick);
    }

    private static void next(Window wizard, String nextPage) {
        click(wizard, "Next");
        // The second line of the window's texts is taken as the current page's title; finish reads
        // the page the same way.
        waitFor(nextPage, () -> nextPage.equals(texts(wizard).split("\n")[1]));
    }

    /** Types into the text field shown on the wizard's page. */
    private static void typeOnPage(Window wizard, String page, String text) {
        // Sets every showing, editable text field of the wizard, so a page with two such fields
        // gets the same text in both.
        onEdt(() -> {
            for (JTextField f : findAll(wizard, JTextField.class))
                if (f.isShowing() && f.isEditable()) f.setText(text);
            return null;
        });
    }

    /** Goes on to the name page and presses Finish. */
    private static void finish(Window wizard) {
        // Presses Next at most 5 times; if the name page is not reached by then, Finish is pressed
        // on whatever page is shown.
        for (int step = 0; step < 5; step++) {
            String page = texts(wizard).split("\n")[1];
            if ("RULE_WIZ_NAME_TITLE".equals(page)) break;
            click(wizard, "Next");
            // Waits for the page title to change before reading it again, so one Next is not
            // counted twice.
            waitFor("past " + page, () -> !page.equals(texts(wizard).split("\n")[1]));
        }
        press(wizard, "Finish");
        waitFor("wizard closed", () -> !wizard.isShowing());
    }

    private static void type(Window dialog, String text) {
        // Sets the first text field that find returns in the dialog.
        onEdt(() -> { find(dialog, JTextField.class, null).setText(text); return null; });
    }

    /**
     * Fields and texts pair by position; fewer texts leave the remaining fields untouched, and
     * more texts than fields throw IndexOutOfBoundsException.
     */
    private static void type(List<JTextField> fields, String... texts) {
        onEdt(() -> {
            for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
            return null;
        });
    }

    private static TreePath appRow(JTree apps, String name) {
        return onEdt(() -> {
            // Expanding each row as it is reached adds its children below it, so the loop goes on
            // to visit them; null means no row shows the name.
            for (int r = 0; r < apps.getRowCount(); r++) {
                apps.expandRow(r);
                Object node = apps.getPathForRow(r).getLastPathComponent();
                // the rows show their text through the tree's renderer
                if (name.equals(((javax.swing.JLabel) apps.getCellRenderer().getTreeCellRendererComponent(apps, node, false, false, true, r, false)).getText()))
                    return apps.getPathForRow(r);
            }
            return null;
        });
    }

    /** Opens the folders on the way and selects the node, as clicks in the tree do. */
    private static void select(String path) {
        String[] names = path.split("/");
        for (int n = 1; n <= names.length; n++) {
            // For "Isolation Environments/Old" this waits for and expands "Isolation Environments"
            // first, then selects "Isolation Environments/Old".
            String part = String.join("/", Arrays.copyOf(names, n));
            waitFor("tree row " + part, () -> row(part) != null);
            onEdt(() -> { tree.expandPath(row(part)); tree.setSelectionPath(row(part)); return null; });
        }
        // Menu actions act on the console's current object, so the wait ends only when that object
        // is the selected row's node.
        waitFor(path + " selected", () -> ImaContext.getService().getCurrentObject() == row(path).getLastPathComponent());
    }

    /** The texts in the tables of the window. */
    private static List<String> cells(Window window) {
        // Collects every non-null cell of every table in the window, in row then column order.
        return onEdt(() -> {
            List<String> texts = new ArrayList<>();
            for (javax.swing.JTable t : findAll(window, javax.swing.JTable.class))
                for (int r = 0; r < t.getRowCount(); r++)
                    for (int c = 0; c < t.getColumnCount(); c++)
                        if (t.getValueAt(r, c) != null) texts.add(t.getValueAt(r, c).toString());
            return texts;
        });
    }

    /** The names in the members table of the selected folder. */
    private static List<String> members() {
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            // table() is looked up afresh on each access, and a missing table gives an empty list.
            for (int r = 0; table() != null && r < table().getRowCount(); r++)
                for (int c = 0; c < table().getColumnCount(); c++)
                    if (table().getValueAt(r, c) != null) names.add(table().getValueAt(r, c).toString());
            return names;
        });
    }

    /** A copy whose numbered name would reach 80 characters is made with the name cut to fit. */
    @Test
    public void copyOfALongNameWithManyCopies() {
        // The name is "Long" plus 66 x's, 70 characters; the prefix "Copy of " + name is 78.
        String name = "Long" + String.join("", java.util.Collections.nCopies(66, "x"));
        String prefix = "Copy of " + name;
        Farm.Node folder = farm.findNode(FOLDER);
        List<Farm.Node> added = new ArrayList<>(asList(farm.addNode(folder, Farm.AIE, name), farm.addNode(folder, Farm.AIE, prefix)));
        // With prefix and prefix0 through prefix9 taken, the next copy needs the number 10, and 78
        // + 2 would reach 80.
        for (int i = 0; i < 10; i++) added.add(farm.addNode(folder, Farm.AIE, prefix + i));
        IsolationService.changed(h.server, added.get(0));
        waitFor("the copies in the tree", () -> children(FOLDER).contains(prefix + 9));
        select(FOLDER + "/" + name);
        h.menu("Actions", "ISOLATION_MENU", "COPY_AIE_ACTION");
        // The prefix is cut to 77 characters, and with "10" the name is 79.
        String copy = prefix.substring(0, 77) + "10";
        waitFor("a copy named with 79 characters", () -> farm.findNode(FOLDER + "/" + copy) != null);
        added.add(farm.findNode(FOLDER + "/" + copy));
        // All the nodes added, the new copy included, are removed. A change is then announced on
        // Legacy Apps so the console refreshes the tree, and the wait ends when the long name is
        // gone.
        for (Farm.Node node : added) farm.removeNode(node);
        IsolationService.changed(h.server, farm.findNode(FOLDER + "/Legacy Apps"));
        waitFor("the copies gone", () -> !children(FOLDER).contains(name));
    }

    /** An application added that the environment already lists is selected, not listed twice. */
    @Test
    public void addingAListedApplicationAgain() {
        Window properties = properties("Office Isolation");
        showPage(properties, "AIE_APPS_TITLE");
        // Word is on the Applications page before the add, so choosing it again must leave it
        // listed once.
        waitFor("Word on the page", () -> cells(properties).contains("Word"));
        click(properties, "SERVER_ROOTS_ADD");
        Window add = waitForWindowWithText("APP_ADD_TITLE");
        JTree apps = find(add, JTree.class, null);
        waitFor("Word in the tree", () -> appRow(apps, "Word") != null);
        onEdt(() -> { apps.setSelectionPath(appRow(apps, "Word")); return null; });
        click(add, "OK");
        waitFor("the dialog closed", () -> !add.isShowing());
        assertEquals(1, onEdt(() -> java.util.Collections.frequency(cells(properties), "Word")).intValue());
        // Cancel leaves the environment unchanged for the tests after.
        click(properties, "Cancel");
        waitFor("the properties closed", () -> !properties.isShowing());
    }
}
