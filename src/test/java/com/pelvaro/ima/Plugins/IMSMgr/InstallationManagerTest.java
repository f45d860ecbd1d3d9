package com.pelvaro.ima.Plugins.IMSMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;
import com.pelvaro.ima.Ext.Widgets.numeric.IntegerField;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;
import com.pelvaro.ima.Plugins.AdminMgr.ItemGridTable;
import com.pelvaro.ima.Plugins.ViewMgr.toolbar.CommandToolBar;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.text.JTextComponent;

import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import standin.Farm;

/**
 * The installation manager plug-in (012 with 013's data layer), worked as a user does against the
 * stand-in farm's installation service.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // aServerGroupMadeInServerGroups first, the installation manager not yet opened
public class InstallationManagerTest {

    private static ConsoleHarness h;
    private static Farm farm;
    private static AdminTree tree;

    @BeforeClass
    public static void logOn() throws Exception {
        h = ConsoleHarness.start();
        h.logOn();
        farm = h.server.getFarm();
        tree = onEdt(() -> find(h.frame(), AdminTree.class, null));
        // the farm's servers read, which tell the plug-in the level its requests take, before a user gets to the node
        waitFor("the installation level of the farm's servers", () -> IMSMgrPlugin.getSharedLevel() == IMSMgrPlugin.MODE_THREE);
    }

    @Test
    public void nodeShowsSummaryPackagesAndServerGroups() {
        select("Installation Management");
        waitFor("its children", () -> children("Installation Management").containsAll(asList("Summary", "Packages", "ServerGroups")));
        waitForData();
        select("Installation Management/Summary");
        waitFor("all applications", () -> rows("AllApplications").containsAll(asList("Word", "Document Reader")));
        tab("AllJobs");
        waitFor("all jobs", () -> rows("AllJobs").contains("Install Reader"));
        select("Installation Management/Packages");
        waitFor("the folders and packages", () -> children("Installation Management/Packages").equals(asList("Office", "Reader")));
        select("Installation Management/Packages/Office");
        waitFor("the folder's packages", () -> children("Installation Management/Packages/Office").equals(asList("Office 2003", "Office Update")));
        select("Installation Management/ServerGroups");
        waitFor("the farm's server groups", () -> children("Installation Management/ServerGroups").equals(asList("Office Servers", "Web Servers")));
    }

    @Test
    public void packagesOnAServer() {
        waitForData();
        select("Servers/SRV01");
        tab("InstalledPackages");
        waitFor("the packages installed on SRV01", () -> rows("InstalledPackages").equals(asList("Office 2003", "Reader")));
    }

    @Test
    public void propertiesSavedAndReadBack() {
        waitForData();
        select("Installation Management");
        h.menu("Actions", "Properties");
        Window properties = waitForWindowWithText("Installation Management Configuration");
        assertTrue(pages(properties).containsAll(asList("ConfigurationOptionsCaption", "NetworkAccountCaption", "AboutIMCaption")));
        showPage(properties, "ConfigurationOptionsCaption");
        // options: jobs kept 30 days (the farm keeps 3, shown as 7), no forced reboot
        assertEquals("SevenDaysLabel", onEdt(() -> combo(properties, "SevenDaysLabel").getSelectedItem()));
        onEdt(() -> { combo(properties, "SevenDaysLabel").setSelectedItem("ThirtyDaysLabel"); return null; });
        click(properties, "ForceRebootLabel");
        showPage(properties, "NetworkAccountCaption");
        assertEquals("CORP\\installer", onEdt(() -> field(properties, 0).getText()));
        // the confirmation differs: refused, both cleared
        password(properties, "secret", "secreT");
        click(properties, "OK");
        click(waitForWindowWithText("ConfirmPasswordWarning1"), "OK");
        waitFor("passwords cleared", () -> onEdt(() -> findAll(properties, JPasswordField.class).get(0).getPassword().length == 0));
        password(properties, "secret", "secret");
        click(properties, "OK");
        waitFor("properties closed", () -> !properties.isShowing());
        Farm.Node ims = farm.installationManager();
        waitFor("saved in the farm", () -> "30".equals(ims.values.get("2")) && "false".equals(ims.values.get("3")));
        // read back: the farm's notice brings the saved values to the next opening
        h.menu("Actions", "Properties");
        Window again = waitForWindowWithText("Installation Management Configuration");
        showPage(again, "ConfigurationOptionsCaption");
        assertEquals("ThirtyDaysLabel", onEdt(() -> combo(again, "ThirtyDaysLabel").getSelectedItem()));
        assertFalse(onEdt(() -> find(again, JCheckBox.class, "ForceRebootLabel").isSelected()));
        showPage(again, "NetworkAccountCaption");
        assertEquals("secret", onEdt(() -> new String(findAll(again, JPasswordField.class).get(0).getPassword())));
        // Cancel closes it, with no error of the plug-in in the console's log
        String log = errorsDuring(() -> {
            click(again, "Cancel");
            waitFor("properties closed", () -> !again.isShowing());
        });
        assertFalse(log, log.contains("IMSMgr"));
    }

    @Test
    public void addAndRemovePackages() {
        Window dialog = addPackageDialog();
        // a path on this machine, and a file that is no package: refused
        fill(dialog, "Viewer", "C:\\Setup\\viewer.wfs");
        click(dialog, "OK");
        click(waitForWindowWithText("NetworkFileMessage"), "OK");
        fill(dialog, "Viewer", "\\\\SRV01\\packages\\viewer.exe");
        click(dialog, "OK");
        click(waitForWindowWithText("InvalidPackageFile"), "OK");
        fill(dialog, "Viewer", "\\\\SRV01\\packages\\viewer.wfs");
        click(dialog, "OK");
        click(waitForWindowWithText("AddPackageSuccessMessage"), "OK");
        waitFor("Viewer in Office", () -> children("Installation Management/Packages/Office").contains("Viewer"));
        // its page shows its file and when it was added
        select("Installation Management/Packages/Office/Viewer");
        Window page = packagePage("Viewer", "\\\\SRV01\\packages\\viewer.wfs");
        assertTrue(System.currentTimeMillis() - farmTime(farm.installationManager().findChild("Viewer").values.get("7")) < 120000);
        click(page, "Cancel");
        waitFor("its page closed", () -> !page.isShowing());
        // another, from a file of the same name in another folder of the share
        select("Installation Management/Packages/Office");
        h.menu("Actions", "IMPackageMenu", "AddPackageAction");
        Window another = waitForWindowWithText("PackageFileLabel");
        fill(another, "Player", "\\\\SRV01\\packages\\Office\\viewer.wfs");
        click(another, "OK");
        click(waitForWindowWithText("AddPackageSuccessMessage"), "OK");
        waitFor("Player in Office", () -> children("Installation Management/Packages/Office").contains("Player"));
        // a new folder is offered both new packages
        select("Installation Management/Packages");
        h.menu("Actions", "IMPackageGroupsMenu", "AddPackageFolderAction");
        Window folder = waitForWindowWithText("AvailableGroupPackagesLabel");
        pick(folder, "Viewer");
        pick(folder, "Player");
        click(folder, "Cancel");
        waitFor("the folder dialog closed", () -> !folder.isShowing());
        // removed after confirmation
        for (String name : asList("Viewer", "Player")) {
            select("Installation Management/Packages/Office/" + name);
            h.menu("Actions", "IMPackageMenu", "RemovePackageAction");
            click(waitForWindowWithText("RemovePackagesQuestion"), "Yes");
            waitFor(name + " gone", () -> !children("Installation Management/Packages/Office").contains(name));
            assertNull(farm.installationManager().findChild(name));
        }
        // a package installed on servers: warned, and kept when the user says no
        select("Installation Management/Packages/Reader");
        h.menu("Actions", "IMPackageMenu", "RemovePackageAction");
        click(waitForWindowWithText("RemoveInstalledPackageMsg"), "No");
        assertNotNull(farm.installationManager().findChild("Reader"));
    }

    @Test
    public void removePackagesFromAFolderList() {
        waitForData();
        for (String[] added : new String[][] { { "Viewer", "viewer.wfs" }, { "Player", "Office\\viewer.wfs" } }) {
            select("Installation Management/Packages/Office");
            h.menu("Actions", "IMPackageMenu", "AddPackageAction");
            Window dialog = waitForWindowWithText("PackageFileLabel");
            fill(dialog, added[0], "\\\\SRV01\\packages\\" + added[1]);
            click(dialog, "OK");
            click(waitForWindowWithText("AddPackageSuccessMessage"), "OK");
        }
        // Viewer by its cell's right-click menu in Office's list (laid out again as the toolbar changes, which may drop the cell's selection)
        waitFor("both in Office's list", () -> members().containsAll(asList("Viewer", "Player")));
        Point viewer = cell("Viewer");
        onEdt(() -> { mouseClick(table(), viewer.x, viewer.y, true); return null; });
        waitFor("the cell's menu", () -> onEdt(() -> popupItem("RemovePackageAction")) != null);
        clickItem(onEdt(() -> (JPopupMenu) popupItem("RemovePackageAction").getParent()), "RemovePackageAction");
        click(waitForWindowWithText("RemovePackagesQuestion"), "Yes");
        waitFor("Viewer gone from the farm and the list", () -> farm.installationManager().findChild("Viewer") == null
                && members().equals(asList("Office 2003", "Office Update", "Player")));
        // Player by its row in the details and the Delete key, its row still selected as the question closes
        select("Installation Management/Packages/Office"); // the list's refill may leave nothing selected, and the View menu without the views
        h.menu("View", "VIEW_DETAILS");
        waitFor("Player's row", () -> members().contains("Player"));
        clickMember("Player", 0, 1);
        SwingUtilities.invokeLater(() -> key(table(), KeyEvent.VK_DELETE, 0, KeyEvent.CHAR_UNDEFINED)); // the question waits
        click(waitForWindowWithText("RemovePackagesQuestion"), "Yes");
        waitFor("Player gone from the farm and the list", () -> farm.installationManager().findChild("Player") == null
                && members().equals(asList("Office 2003", "Office Update")));
        h.menu("View", "VIEW_LIST");
    }

    @Test
    public void addPackageWithTransforms() {
        Window dialog = addPackageDialog();
        fill(dialog, "Office 2007", "\\\\SRV01\\packages\\Office\\setup.msi");
        click(dialog, "OK");
        click(waitForWindowWithText("ADD_MSI_XFORM_MESSAGE"), "Yes");
        // two transforms picked in the file share's folders on the farm's network, browsed with the folder's account (the network account)
        Window transforms = waitForWindowWithText("TransformsLabel");
        chooseTransform(transforms, "fr.mst");
        chooseTransform(transforms, "Office/de.mst");
        assertTrue(h.server.hasLogged("network browsed as CORP\\installer"));
        typeOver(onEdt(() -> (JTextField) find(transforms, JLabel.class, "UninstallCommandLine").getLabelFor()), "/x /quiet");
        click(transforms, "OK");
        click(waitForWindowWithText("AddPackageSuccessMessage"), "OK");
        waitFor("Office 2007 in Office", () -> children("Installation Management/Packages/Office").contains("Office 2007"));
        assertEquals("\\\\SRV01\\packages\\fr.mst, \\\\SRV01\\packages\\Office\\de.mst",
                farm.installationManager().findChild("Office 2007").values.get("5"));
        assertEquals("/x /quiet", farm.installationManager().findChild("Office 2007").values.get("uninstall"));
        select("Installation Management/Packages/Office/Office 2007");
        h.menu("Actions", "IMPackageMenu", "RemovePackageAction");
        click(waitForWindowWithText("RemovePackagesQuestion"), "Yes");
        waitFor("Office 2007 removed", () -> ResourceStrings.getCache().getPackages().size() == 3);
    }

    /** Adds a transform: in the network chooser, opened at the file share, opens the folders and picks the file. */
    private static void chooseTransform(Window transforms, String path) {
        click(transforms, "AddButton");
        Window chooser = waitForWindowWithText("TransformsTitleLabel");
        JFileChooser files = onEdt(() -> find(chooser, JFileChooser.class, null));
        for (String name : path.split("/")) {
            File[] entry = { null };
            waitFor(name + " listed", () -> onEdt(() -> {
                JList<?> list = find(chooser, JList.class, null);
                for (int i = 0; i < list.getModel().getSize(); i++)
                    if (((File) list.getModel().getElementAt(i)).getName().equalsIgnoreCase(name))
                        entry[0] = (File) list.getModel().getElementAt(i);
                if (entry[0] != null && entry[0].isDirectory())
                    files.setCurrentDirectory(entry[0]);
                else if (entry[0] != null)
                    list.setSelectedValue(entry[0], true);
                return entry[0] != null;
            }));
        }
        click(chooser, "OK");
        waitFor("chosen", () -> !chooser.isShowing());
    }

    @Test
    public void packagePropertiesSavedAndReadBack() {
        waitForData();
        String packages = "Installation Management/Packages";
        select(packages + "/Reader");
        Window properties = packagePage("Reader", "\\\\SRV01\\packages\\reader.wfs");
        assertEquals("Reader", onEdt(() -> field(properties, 0).getText()));
        typeOver(onEdt(() -> field(properties, 0)), "Reader 9");
        click(properties, "PackageReinstall");
        click(properties, "OK");
        waitFor("properties closed", () -> !properties.isShowing());
        waitFor("renamed", () -> children(packages).contains("Reader 9"));
        // read back: renamed, to be reinstalled; then named as it was, not reinstalled
        select(packages + "/Reader 9");
        Window again = properties(null, null, "Reader 9 Configuration", "PackagePropertiesCaption");
        assertEquals("Reader 9", onEdt(() -> field(again, 0).getText()));
        assertTrue(onEdt(() -> find(again, JCheckBox.class, "PackageReinstall").isSelected()));
        typeOver(onEdt(() -> field(again, 0)), "Reader");
        click(again, "PackageReinstall");
        click(again, "OK");
        waitFor("named Reader again", () -> children(packages).contains("Reader") && farm.installationManager().findChild("Reader") != null);
        assertEquals("0", farm.installationManager().findChild("Reader").values.get("reinstall"));
    }

    /** Opens the selected package's properties, which show its file and the time the farm holds as its adding (Created, and its version's date). */
    private static Window packagePage(String name, String file) {
        Window properties = properties(null, null, name + " Configuration", "PackagePropertiesCaption");
        long added = farmTime(farm.installationManager().findChild(name).values.get("7"));
        String shown = shown(properties);
        assertTrue(shown, shown.contains(file + "\n") && shown.contains(onEdt(() -> ResourceStrings.formatDateTime(added)) + "\n")
                && shown.contains(onEdt(() -> ResourceStrings.formatShortDateTime(added)) + "\n"));
        return properties;
    }

    @Test
    public void packageFolders() {
        waitForData();
        select("Installation Management/Packages");
        // the details view lists a folder and a package, a row each
        h.menu("View", "VIEW_DETAILS");
        waitFor("Office and Reader in the details of Packages", () -> members().equals(asList("Office", "Reader")));
        select("Installation Management/Packages");
        h.menu("Actions", "IMPackageGroupsMenu", "AddPackageFolderAction");
        Window dialog = waitForWindowWithText("AvailableGroupPackagesLabel");
        // another folder's name, in any case: refused
        typeOver(onEdt(() -> field(dialog, 0)), "office");
        click(dialog, "OK");
        click(waitForWindowWithText("FOLDER_NAME_NOT_UNIQUE_MESSAGE"), "OK");
        typeOver(onEdt(() -> field(dialog, 0)), "Tools");
        pick(dialog, "Reader");
        click(dialog, "Add");
        click(dialog, "OK");
        click(waitForWindowWithText("CreateFolderSuccessMessage"), "OK");
        waitFor("Tools holding Reader", () -> children("Installation Management/Packages").contains("Tools")
                && children("Installation Management/Packages/Tools").equals(asList("Reader")));
        assertEquals("Tools", farm.installationManager().findChild("Reader").values.get("1"));
        // and in the list beside the tree, without a refresh: Tools, and Reader no longer
        waitFor("Office and Tools the members of Packages", () -> members().equals(asList("Office", "Tools")));
        h.menu("View", "VIEW_LIST"); // the console's own mode
        // renamed in its properties, as this farm's level renames a folder
        select("Installation Management/Packages/Tools");
        h.menu("Actions", "Properties");
        Window properties = waitForWindowWithText("Tools Configuration");
        showPage(properties, "PackageGroupMembersCaption");
        typeOver(onEdt(() -> field(properties, 0)), "Utilities");
        click(properties, "OK");
        waitFor("renamed", () -> children("Installation Management/Packages").contains("Utilities")
                && !children("Installation Management/Packages").contains("Tools"));
        waitFor("properties closed", () -> !properties.isShowing());
        // removed after confirmation: its package stays, in Packages
        select("Installation Management/Packages/Utilities");
        h.menu("Actions", "IMPackageGroupsMenu", "RemovePackageFolderAction");
        click(waitForWindowWithText("RemoveFolderQuestion"), "Yes");
        click(waitForWindowWithText("RemoveFolderSuccessMessage"), "OK");
        waitFor("Utilities gone, Reader in Packages", () -> !children("Installation Management/Packages").contains("Utilities")
                && children("Installation Management/Packages").contains("Reader"));
        assertNull(farm.installationManager().findChild("Utilities"));
    }

    @Test
    public void folderShareBrowsedWithItsAccount() {
        waitForData();
        select("Installation Management/Packages/Office");
        Window properties = properties(null, null, "Office Configuration", "NetworkAccountCaption");
        click(properties, "UseDefaultFileShareLabel");
        click(properties, "UseDefaultFileAccountLabel");
        typeOver(onEdt(() -> (JTextField) find(properties, JLabel.class, "FileShareLocationLabel").getLabelFor()), "\\\\SRV01\\packages");
        typeOver(onEdt(() -> (JTextField) find(properties, JLabel.class, "UserNameLabel1").getLabelFor()), "CORP\\builder");
        password(properties, "build", "build");
        // the share is browsed with the account typed for the folder
        click(properties, "BrowseButton1");
        Window chooser = waitForWindowWithText("BrowseForFolder");
        waitFor("browsed as CORP\\builder", () -> h.server.hasLogged("network browsed as CORP\\builder"));
        click(chooser, "Cancel");
        waitFor("the chooser closed", () -> !chooser.isShowing());
        click(properties, "Cancel");
        waitFor("properties closed", () -> !properties.isShowing());
    }

    @Test
    public void installOrderOfAFolder() {
        waitForData();
        // Office Update moved up in Office's install order: first when its properties open again; then moved back down
        select("Installation Management/Packages/Office");
        for (String[] move : new String[][] { { "MoveUpButton", "Office Update", "Office 2003" }, { "MoveDownButton", "Office 2003", "Office Update" } }) {
            Window properties = properties(null, null, "Office Configuration", "InstallOrderCaption");
            clickListItem(onEdt(() -> showingList(properties)), "Office Update");
            click(properties, move[0]);
            click(properties, "OK");
            waitFor("properties closed", () -> !properties.isShowing());
            Window again = properties(null, null, "Office Configuration", "InstallOrderCaption");
            assertEquals(asList(move[1], move[2]), onEdt(() -> items(showingList(again))));
            click(again, "Cancel");
            waitFor("properties closed", () -> !again.isShowing());
        }
    }

    /** The list the window's page shows (after the list of its pages). */
    private static JList<?> showingList(Window window) {
        JList<?> shown = null;
        for (JList<?> list : findAll(window, JList.class))
            if (list.isShowing())
                shown = list;
        return shown;
    }

    private static List<String> items(JList<?> list) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < list.getModel().getSize(); i++)
            items.add(String.valueOf(list.getModel().getElementAt(i)));
        return items;
    }

    /** Clicks the item of the list with the mouse. */
    private static void clickListItem(JList<?> list, String item) {
        onEdt(() -> {
            Rectangle cell = list.getCellBounds(items(list).indexOf(item), items(list).indexOf(item));
            mouseClick(list, cell.x + 8, cell.y + cell.height / 2, false);
            return null;
        });
    }

    @Test
    public void copyAndMovePackages() {
        waitForData();
        String packages = "Installation Management/Packages", office = packages + "/Office";
        // copied into Office: a package of its own there, and the first stays
        select(packages + "/Reader");
        h.menu("Actions", "IMPackageMenu", "CopyPackageAction");
        select(office);
        h.menu("Actions", "IMPackageMenu", "PastePackageAction");
        waitFor("a copy of Reader in Office", () -> children(office).contains("Reader") && children(packages).contains("Reader"));
        // pasted again where it already is: refused
        h.menu("Actions", "IMPackageMenu", "PastePackageAction");
        click(waitForWindowWithText("PACKAGE_NAME_EXIST_MESSAGE"), "OK");
        // moved out of Office
        select(office + "/Office Update");
        h.menu("Actions", "IMPackageMenu", "MovePackageAction");
        select(packages);
        h.menu("Actions", "IMPackageMenu", "PastePackageAction");
        waitFor("Office Update moved", () -> children(packages).contains("Office Update") && !children(office).contains("Office Update"));
        assertEquals("", farm.installationManager().findChild("Office Update").values.get("1"));
        // back as they were: Office Update moved into Office again, the copy removed
        select(packages + "/Office Update");
        h.menu("Actions", "IMPackageMenu", "MovePackageAction");
        select(office);
        h.menu("Actions", "IMPackageMenu", "PastePackageAction");
        waitFor("Office Update back", () -> children(office).contains("Office Update"));
        select(office + "/Reader");
        h.menu("Actions", "IMPackageMenu", "RemovePackageAction");
        click(waitForWindowWithText("RemovePackagesQuestion"), "Yes");
        waitFor("the copy removed", () -> children(office).equals(asList("Office 2003", "Office Update"))
                && ResourceStrings.getCache().getPackages().size() == 3);
    }

    @Test
    public void deleteJob() {
        waitForData();
        // a job the farm logged no event of: none in its event log, once the farm has answered (its detailed log, asked after the events, came)
        Window properties = eventLog("Remove Office Update");
        click(properties, "DetailedEventLogAction");
        Window detailed = waitForWindowWithText("DetailedLogPendingMessage");
        waitFor("the detailed log's answer", () -> !texts(detailed).contains("DetailedLogPendingMessage"));
        assertEquals(asList(), cells(properties, 1));
        click(detailed, "OK");
        click(properties, "OK");
        waitFor("its properties closed", () -> !properties.isShowing());
        // kept when the user says no
        pickRow("AllJobs", "Remove Office Update");
        h.menu("Actions", "IMJobsMenu", "DeleteJobAction");
        click(waitForWindowWithText("DeleteJobQuestion"), "No");
        assertNotNull(farm.installationManager().findChild("Remove Office Update"));
        pickRow("AllJobs", "Remove Office Update");
        h.menu("Actions", "IMJobsMenu", "DeleteJobAction");
        click(waitForWindowWithText("DeleteJobQuestion"), "Yes");
        click(waitForWindowWithText("DeleteJobSuccessMessage"), "OK");
        waitFor("the job gone", () -> !rows("AllJobs").contains("Remove Office Update") && rows("AllJobs").contains("Install Reader"));
        assertNull(farm.installationManager().findChild("Remove Office Update"));
    }

    /**
     * A server group created, renamed and deleted in Server Groups on the console as logon leaves
     * it (this test runs first: the installation manager not yet opened), as the installation
     * manager sees it without a restart: the new group's right-click offers to install on it, and
     * the install wizard offers the group by its name as it is, until it is deleted.
     */
    @Test
    public void aServerGroupMadeInServerGroups() {
        createGroup("Lab Servers");
        Point at = rowPoint(tree, "Server Groups/Lab Servers");
        onEdt(() -> { mouseClick(tree, at.x, at.y, true); return null; });
        waitFor("the new group's menu", () -> popupItem("Properties") != null);
        assertNotNull(onEdt(() -> popupItem("InstallPackageAction")));
        onEdt(() -> { javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath(); return null; });
        // renamed in its properties
        select("Server Groups/Lab Servers");
        h.menu("Actions", "Properties");
        Window properties = waitForWindowWithText("ServerGrpPropertiesTabCaption");
        typeOver(onEdt(() -> field(properties, 0)), "Lab Hosts");
        click(properties, "OK");
        waitFor("Lab Hosts in Server Groups", () -> row("Server Groups/Lab Hosts") != null);
        List<String> offered = groupsOffered();
        assertTrue(offered.toString(), offered.contains("Lab Hosts") && !offered.contains("Lab Servers"));
        // deleted
        select("Server Groups/Lab Hosts");
        h.menu("Actions", "InstallationManagement", "DeleteServerGroupAction");
        click(waitForWindowWithText("DELETE_FOLDER_CONFIRM_MESSAGE_PART1Lab HostsDELETE_FOLDER_CONFIRM_MESSAGE_PART2"), "Yes");
        waitFor("Lab Hosts deleted", () -> farm.serverGroups().findChild("Lab Hosts") == null);
        assertFalse(groupsOffered().contains("Lab Hosts"));
    }

    /** Creates the group, SRV01 its member, with Server Groups' toolbar. */
    private static void createGroup(String name) {
        select("Server Groups");
        waitFor("CreateServerGroupAction on the toolbar", () -> tool("CreateServerGroupAction") != null);
        SwingUtilities.invokeLater(onEdt(() -> tool("CreateServerGroupAction"))::doClick);
        Window create = waitForWindowWithText("CreateServerGroupCaption");
        typeOver(onEdt(() -> field(create, 0)), name);
        pick(create, "SRV01");
        click(create, "Add");
        click(create, "OK");
    }

    /** The toolbar's button with the text, or null. */
    private static AbstractButton tool(String text) {
        return find(find(h.frame(), CommandToolBar.class, null), AbstractButton.class, text);
    }

    /** The servers and groups Reader's install wizard offers (its first list); the wizard is cancelled. */
    private static List<String> groupsOffered() {
        select("Installation Management/Packages/Reader");
        h.menu("Actions", "IMPackageMenu", "InstallPackageAction");
        Window wizard = waitForWindowWithText("AvailableServersLabel");
        List<String> offered = onEdt(() -> items(findAll(wizard, JList.class).get(0)));
        click(wizard, "Cancel");
        waitFor("wizard closed", () -> !wizard.isShowing());
        return offered;
    }

    @Test
    public void scheduleJobs() {
        waitForData();
        // install Reader on a server group and one of its servers: each server once
        select("Installation Management/Packages/Reader");
        h.menu("Actions", "IMPackageMenu", "InstallPackageAction");
        Window wizard = waitForWindowWithText("AvailableServersLabel");
        assertFalse(onEdt(() -> find(wizard, AbstractButton.class, "Next").isEnabled()));
        pick(wizard, "Office Servers");
        click(wizard, "Add");
        waitFor("Office Servers assigned", () -> items(showingList(wizard)).equals(asList("Office Servers")));
        pick(wizard, "SRV01");
        click(wizard, "Add");
        waitFor("SRV01 assigned", () -> items(showingList(wizard)).equals(asList("Office Servers", "SRV01")));
        click(wizard, "Next");
        waitFor("the schedule page", () -> texts(wizard).contains("ScheduleNowCaption"));
        // isolated with no environment chosen: refused
        click(wizard, "Isolate_Application");
        click(wizard, "Next");
        click(waitForWindowWithText("AieNotSpecified"), "OK");
        click(wizard, "Isolate_Application");
        click(wizard, "Next");
        waitFor("the summary page", () -> texts(wizard).contains("InstallPrefixReader"));
        click(wizard, "Finish");
        click(waitForWindowWithText("SchedulePackageSuccessMessage"), "OK");
        waitFor("the job in the farm", () -> farm.installationManager().findChild("InstallPrefixReader") != null);
        assertEquals("SRV01, SRV02", farm.installationManager().findChild("InstallPrefixReader").values.get("3"));
        // uninstall Office 2003 from SRV01
        Window uninstall = schedulePage("Installation Management/Packages/Office/Office 2003", "UninstallPackageAction");
        click(uninstall, "Next");
        waitFor("the summary page", () -> texts(uninstall).contains("UninstallPrefixOffice 2003"));
        click(uninstall, "Finish");
        click(waitForWindowWithText("SchedulePackageSuccessMessage"), "OK");
        waitFor("the job in the farm", () -> farm.installationManager().findChild("UninstallPrefixOffice 2003") != null);
        assertEquals("uninstall", farm.installationManager().findChild("UninstallPrefixOffice 2003").values.get("2"));
        select("Installation Management/Summary");
        tab("AllJobs");
        waitFor("the jobs listed", () -> rows("AllJobs").containsAll(asList("InstallPrefixReader", "UninstallPrefixOffice 2003")));
        // the event the farm logged when it was scheduled, at its time
        Window properties = eventLog("InstallPrefixReader");
        long logged = farmTime(farm.installationManager().findChild("InstallPrefixReader").values.get("5"));
        waitFor("its event", () -> !cells(properties, 1).isEmpty());
        assertEquals(asList(onEdt(() -> ResourceStrings.formatDateTime(logged)), "EventStatus_1"), cells(properties, 1));
        assertTrue(System.currentTimeMillis() - logged < 120000);
        click(properties, "OK");
        waitFor("its properties closed", () -> !properties.isShowing());
    }

    /** A group made, then given another server, after the installation manager read its data: an install to it goes to the servers it holds. */
    @Test
    public void scheduleJobsOnAGroupMadeAndChangedLater() {
        waitForData();
        createGroup("Lab West");
        select("Installation Management/ServerGroups");
        waitFor("Lab West in Installation Management", () -> children("Installation Management/ServerGroups").contains("Lab West"));
        assertEquals("SRV01", installOn("Lab West", "Reader on Lab West"));
        select("Server Groups/Lab West");
        h.menu("Actions", "Properties");
        Window properties = waitForWindowWithText("ServerGrpPropertiesTabCaption");
        pick(properties, "SRV02");
        click(properties, "Add");
        click(properties, "OK");
        waitFor("SRV02 a member in the farm", () -> "SRV01, SRV02".equals(farm.serverGroups().findChild("Lab West").values.get("members")));
        assertEquals("SRV01, SRV02", installOn("Lab West", "Reader again on Lab West"));
    }

    /** Installs Reader on the group, the job's name typed on the schedule page; gives the servers the farm scheduled it on. */
    private static String installOn(String group, String job) {
        Window wizard = schedulePage("Installation Management/Packages/Reader", "InstallPackageAction", group);
        rename(wizard, "InstallPrefixReader", job);
        click(wizard, "Next");
        waitFor("the summary page", () -> onEdt(() -> find(wizard, AbstractButton.class, "Finish").isShowing()));
        click(wizard, "Finish");
        click(waitForWindowWithText("SchedulePackageSuccessMessage"), "OK");
        waitFor("the job in the farm", () -> farm.installationManager().findChild(job) != null);
        return farm.installationManager().findChild(job).values.get("3");
    }

    /** Opens the job's properties from All Jobs at its event log, and clicks its first server, whose events it asks for. */
    private static Window eventLog(String job) {
        select("Installation Management/Summary");
        tab("AllJobs");
        waitFor("the farm's jobs", () -> rows("AllJobs").contains(job));
        clickRow(pickRow("AllJobs", job), rows("AllJobs").indexOf(job), 2);
        Window properties = waitForWindowWithText(job + " Configuration");
        showPage(properties, "EventLogCaption");
        waitFor("its servers", () -> !cells(properties, 0).isEmpty());
        clickRow(onEdt(() -> findAll(properties, JTable.class).get(0)), 0, 1);
        waitFor("the events asked for", () -> onEdt(() -> find(properties, AbstractButton.class, "DetailedEventLogAction").isEnabled()));
        return properties;
    }

    @Test
    public void scheduleJobsForLater() {
        waitForData();
        // an install on two days: refused, an install has one start
        Window install = schedulePage("Installation Management/Packages/Reader", "InstallPackageAction");
        String days = later(install, "9", "45");
        click(install, "Next");
        click(waitForWindowWithText("MultipleDatesSelected"), "OK");
        click(install, "Cancel");
        waitFor("wizard closed", () -> !install.isShowing());
        // an uninstall on the same two days: each at the time set
        Window uninstall = schedulePage("Installation Management/Packages/Office/Office 2003", "UninstallPackageAction");
        rename(uninstall, "UninstallPrefixOffice 2003", "Office 2003 later");
        assertEquals(days, later(uninstall, "9", "45"));
        // staggered over the half hour after the start: an end before the start refused
        click(uninstall, "ScheduleOptionsCaption");
        Window options = waitForWindowWithText("StaggeringOptionsCaption");
        click(options, "InstallationInterval");
        typeTime(onEdt(() -> findAll(options, TimeSelector.class).get(1)), "9", "15");
        click(options, "OK");
        click(waitForWindowWithText("TimeIntervalInvalid"), "OK");
        typeTime(onEdt(() -> findAll(options, TimeSelector.class).get(1)), "10", "15");
        click(options, "OK");
        waitFor("options closed", () -> !options.isShowing());
        // the summary shows the name typed and the start chosen
        click(uninstall, "Next");
        waitFor("the summary page", () -> onEdt(() -> find(uninstall, AbstractButton.class, "Finish").isShowing()));
        String summary = shown(uninstall);
        click(uninstall, "Finish");
        click(waitForWindowWithText("SchedulePackageSuccessMessage"), "OK");
        waitFor("the job in the farm", () -> farm.installationManager().findChild("Office 2003 later") != null);
        List<String> starts = new ArrayList<String>();
        String[] times = farm.installationManager().findChild("Office 2003 later").values.get("times").replaceAll("[\\[\\] ]", "").split(",");
        for (String time : times) {
            java.util.Calendar start = java.util.Calendar.getInstance();
            start.setTimeInMillis(Long.parseLong(time));
            starts.add(start.get(java.util.Calendar.MONTH) + "/" + start.get(java.util.Calendar.DAY_OF_MONTH) + " "
                    + start.get(java.util.Calendar.HOUR_OF_DAY) + ":" + start.get(java.util.Calendar.MINUTE));
        }
        assertEquals(asList(days.split(";")[0] + " 9:45", days.split(";")[1] + " 9:45"), starts);
        assertTrue(summary, summary.contains("Office 2003 later\n") && summary.contains(onEdt(() -> ResourceStrings.formatDateTime(Long.parseLong(times[0])))));
        assertEquals(String.valueOf(30 * 60 * 1000), farm.installationManager().findChild("Office 2003 later").values.get("interval"));
    }

    /**
     * Starts the job later, at the hour and minute typed in the time field, on the first two days of next month chosen in the calendar
     * (a past day, in the month before, can't be chosen); gives those days as month/day;month/day.
     */
    private static String later(Window wizard, String hour, String minute) {
        click(wizard, "ScheduleLaterCaption");
        typeTime(onEdt(() -> find(wizard, TimeSelector.class, null)), hour, minute);
        clickButton(calendarButton(wizard));
        Window calendar = waitForWindowWithText("MULTI_CHOOSE_DATE_TITLE");
        waitFor("the calendar", () -> onEdt(() -> find(calendar, CalendarPanel.class, null) != null));
        CalendarPanel month = onEdt(() -> find(calendar, CalendarPanel.class, null));
        onEdt(() -> { month.nextMonthButton.doClick(); return null; });
        clickDay(month, "1", false);
        clickDay(month, "2", true);
        onEdt(() -> { month.prevMonthButton.doClick(); month.prevMonthButton.doClick(); return null; });
        clickDay(month, "1", true);
        java.util.Vector<?> chosen = onEdt(() -> month.getSelectedDates());
        assertEquals(2, chosen.size());
        click(calendar, "OK");
        StringBuilder days = new StringBuilder();
        for (Object day : chosen)
            days.append(days.length() == 0 ? "" : ";").append(((java.util.Calendar) day).get(java.util.Calendar.MONTH))
                    .append("/").append(((java.util.Calendar) day).get(java.util.Calendar.DAY_OF_MONTH));
        return days.toString();
    }

    @Test
    public void calendarButtons() {
        waitForData();
        Window wizard = schedulePage("Installation Management/Packages/Reader", "InstallPackageAction");
        click(wizard, "ScheduleLaterCaption");
        AbstractButton dates = calendarButton(wizard);
        waitFor("the calendar button enabled", () -> dates.isEnabled());
        clickButton(dates);
        Window calendar = waitForWindowWithText("MULTI_CHOOSE_DATE_TITLE");
        waitFor("the calendar", () -> onEdt(() -> find(calendar, CalendarPanel.class, null) != null));
        CalendarPanel month = onEdt(() -> find(calendar, CalendarPanel.class, null));
        // the page's calendar button and the calendar's arrows show their icons, with the whole year beside them
        waitFor("the buttons' icons", () -> {
            for (AbstractButton button : asList(dates, month.prevMonthButton, month.nextMonthButton, month.prevYearButton, month.nextYearButton))
                if (button.getIcon() == null || button.getWidth() <= button.getIcon().getIconWidth() || button.getHeight() <= button.getIcon().getIconHeight())
                    return false;
            return month.yearField.getWidth() > month.yearField.getFontMetrics(month.yearField.getFont()).stringWidth(month.yearField.getText());
        });
        // a click on the next month's and the next year's arrows shows them
        int shown = onEdt(() -> month.monthCombo.getSelectedIndex() + 12 * Integer.parseInt(month.yearField.getText()));
        clickButton(month.nextMonthButton);
        clickButton(month.nextYearButton);
        waitFor("a month and a year on", () -> month.monthCombo.getSelectedIndex() + 12 * Integer.parseInt(month.yearField.getText()) == shown + 13);
        click(calendar, "Cancel");
        click(wizard, "Cancel");
        waitFor("wizard closed", () -> !wizard.isShowing());
    }

    /** The schedule page's button that opens the calendar. */
    private static AbstractButton calendarButton(Window wizard) {
        return onEdt(() -> {
            for (AbstractButton button : findAll(wizard, AbstractButton.class))
                if ("DateLabel1 ChooseDate".equals(button.getAccessibleContext().getAccessibleName()))
                    return button;
            return null;
        });
    }

    /** Clicks the button with the mouse, at its middle (later on the event thread, as what it opens may wait for the user). */
    private static void clickButton(AbstractButton button) {
        SwingUtilities.invokeLater(() -> {
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                button.dispatchEvent(new MouseEvent(button, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        button.getWidth() / 2, button.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Clicks the day in the calendar's month, with Ctrl held to add it to the days chosen. */
    private static void clickDay(CalendarPanel month, String day, boolean control) {
        onEdt(() -> {
            for (CheckableLabel label : findAll(month, CheckableLabel.class))
                if (day.equals(label.getText()) && label.isShowing()) {
                    for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                        label.dispatchEvent(new MouseEvent(label, id, System.currentTimeMillis(),
                                control ? InputEvent.CTRL_DOWN_MASK : 0, 2, 2, 1, false, MouseEvent.BUTTON1));
                    return null;
                }
            throw new AssertionError("no day " + day);
        });
    }

    @Test
    public void editJob() {
        waitForData();
        select("Installation Management/Summary");
        tab("AllJobs");
        waitFor("the farm's jobs", () -> rows("AllJobs").contains("Install Reader"));
        pickRow("AllJobs", "Install Reader");
        // its time read back, its server read back and kept, its start moved to later, at 9:45 on two days: refused, an install has one start
        Window wizard = editSchedule();
        assertEquals("08:30", time(onEdt(() -> find(wizard, TimeSelector.class, null))));
        String days = later(wizard, "9", "45");
        click(wizard, "Next");
        click(waitForWindowWithText("MultipleDatesSelected"), "OK");
        // on the first of the two days alone: the job itself changed
        clickButton(calendarButton(wizard));
        Window calendar = waitForWindowWithText("MULTI_CHOOSE_DATE_TITLE");
        CalendarPanel month = onEdt(() -> find(calendar, CalendarPanel.class, null));
        onEdt(() -> { month.nextMonthButton.doClick(); month.nextMonthButton.doClick(); return null; });
        clickDay(month, "1", false);
        click(calendar, "OK");
        // isolated in an environment of the farm
        click(wizard, "Isolate_Application");
        click(wizard, "Isolate_Settings");
        Window isolation = waitForWindowWithText("Isolate_Settings_Title");
        JTree environments = onEdt(() -> find(isolation, JTree.class, null));
        waitFor("Office Isolation listed", () -> ConsoleHarness.row(environments, "Office Isolation") != null);
        onEdt(() -> { environments.setSelectionPath(ConsoleHarness.row(environments, "Office Isolation")); return null; });
        click(isolation, "OK");
        waitFor("the environment chosen", () -> !isolation.isShowing());
        click(wizard, "Next");
        waitFor("the summary page", () -> onEdt(() -> find(wizard, AbstractButton.class, "Finish").isEnabled()));
        click(wizard, "Finish");
        click(waitForWindowWithText("EditScheduleSuccessMessage"), "OK");
        Farm.Node job = farm.installationManager().findChild("Install Reader");
        waitFor("the job changed in the farm", () -> job.values.get("times") != null);
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.setTimeInMillis(Long.parseLong(job.values.get("times").replaceAll("[\\[\\]]", "")));
        assertEquals(days.split(";")[0] + " 9:45", start.get(java.util.Calendar.MONTH) + "/" + start.get(java.util.Calendar.DAY_OF_MONTH)
                + " " + start.get(java.util.Calendar.HOUR_OF_DAY) + ":" + start.get(java.util.Calendar.MINUTE));
        assertEquals("SRV02", job.values.get("3"));
        // listed with its start; edited again, its start and isolation read back
        String listed = onEdt(() -> ResourceStrings.formatLongDateTime(start.getTimeInMillis()));
        waitFor("its start listed", () -> rows("AllJobs", 3).get(rows("AllJobs").indexOf("Install Reader")).equals(listed));
        pickRow("AllJobs", "Install Reader");
        Window again = editSchedule();
        assertEquals("09:45", time(onEdt(() -> find(again, TimeSelector.class, null))));
        // and the day chosen in the first edit
        assertEquals(onEdt(() -> java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, ImaContext.getLocale()).format(start.getTime())),
                onEdt(() -> dateField(again).getText()));
        assertTrue(onEdt(() -> find(again, JCheckBox.class, "Isolate_Application").isSelected()));
        click(again, "Cancel");
        waitFor("wizard closed", () -> !again.isShowing());
    }

    /** The schedule page's date field, which shows the days chosen. */
    private static JTextField dateField(Window wizard) {
        for (JTextField field : findAll(wizard, JTextField.class))
            if ("DateLabel1".equals(field.getAccessibleContext().getAccessibleName()))
                return field;
        return null;
    }

    /** Edit job on the selected job: its wizard, at the schedule page once its servers are read. */
    private static Window editSchedule() {
        h.menu("Actions", "IMJobsMenu", "EditJobAction");
        Window wizard = waitForWindowWithText("AvailableServersLabel");
        waitFor("its servers read", () -> onEdt(() -> find(wizard, AbstractButton.class, "Next").isEnabled()));
        click(wizard, "Next");
        waitFor("the schedule page", () -> onEdt(() -> find(wizard, AbstractButton.class, "ScheduleNowCaption").isShowing()));
        return wizard;
    }

    @Test
    public void jobPropertiesAndLogs() {
        waitForData();
        // the event log of its server, each event at the time it was logged, and the detailed log
        Window properties = eventLog("Install Reader");
        assertTrue(cells(properties, 0).contains("SRV02"));
        waitFor("the server's events", () -> cells(properties, 1).containsAll(asList("EventStatus_1", "EventStatus_2")));
        assertTrue(cells(properties, 1).toString(), cells(properties, 1).containsAll(onEdt(() -> asList(
                ResourceStrings.formatDateTime(farmTime("2026-11-20 14:05")), ResourceStrings.formatDateTime(farmTime("2026-11-30 08:41"))))));
        clickRow(onEdt(() -> findAll(properties, JTable.class).get(1)), 1, 1);
        waitFor("the event's text", () -> texts(properties).contains("Installation succeeded"));
        click(properties, "DetailedEventLogAction");
        click(waitForWindowWithText("Reader installed on SRV02"), "OK");
        // scheduled at its start in the farm
        showPage(properties, "JobPropertiesCaption");
        waitFor("the job and its servers", () -> texts(properties).contains("Reader") && cells(properties, 0).contains("SRV02"));
        String scheduled = onEdt(() -> ResourceStrings.formatDateTime(start("Install Reader")));
        assertTrue(texts(properties), texts(properties).contains(scheduled));
        click(properties, "OK");
    }

    /** The job's first start as the farm holds it: the first time it was scheduled with, else its start in the farm data. */
    private static long start(String name) {
        Farm.Node job = farm.installationManager().findChild(name);
        String times = job.values.getOrDefault("times", "").replaceAll("[\\[\\] ]", "");
        return times.isEmpty() ? farmTime(job.values.get("7")) : Long.parseLong(times.split(",")[0]);
    }

    /** A time as the farm data writes it (yyyy-MM-dd HH:mm), in milliseconds. */
    private static long farmTime(String time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time, new java.text.ParsePosition(0)).getTime();
    }

    @Test
    public void preferredPackageOfAnApplication() {
        waitForData();
        select("Installation Management/Summary");
        tab("AllApplications");
        waitFor("the farm's applications", () -> rows("AllApplications").contains("Word"));
        Window properties = properties("AllApplications", "Word", "Word Configuration", "ApplicationPropertiesCaption");
        JComboBox<?> packages = combo(properties, "NoneDefaultPackage");
        assertEquals("NoneDefaultPackage", onEdt(() -> String.valueOf(packages.getSelectedItem())));
        // the executable and the version each in its own field
        assertEquals(asList("Word", "C:\\Program Files\\Office\\winword.exe", "11.0"),
                onEdt(() -> asList(field(properties, 0).getText(), field(properties, 1).getText(), field(properties, 2).getText())));
        onEdt(() -> { packages.setSelectedIndex(1); return null; });
        click(properties, "OK");
        click(waitForWindowWithText("SetDefaultPackageSuccessMessage"), "OK");
        // kept as the package of its platform (Office 2003's), and read back from the farm's notice
        assertEquals("Office 2003", farm.installationManager().findChild("Word").values.get("platform 2"));
        waitFor("properties closed", () -> !properties.isShowing());
        Window again = properties("AllApplications", "Word", "Word Configuration", "ApplicationPropertiesCaption");
        waitFor("Office 2003 preferred", () -> "Office 2003".equals(onEdt(() -> String.valueOf(combo(again, "NoneDefaultPackage").getSelectedItem()))));
        click(again, "Cancel");
    }

    /** Opens the add package dialog in the Office folder. */
    private static Window addPackageDialog() {
        waitForData();
        select("Installation Management/Packages/Office");
        h.menu("Actions", "IMPackageMenu", "AddPackageAction");
        return waitForWindowWithText("PackageFileLabel");
    }

    /** Opens the job wizard of the package's action and goes to its schedule page with the job on SRV01. */
    private static Window schedulePage(String pkg, String action) {
        return schedulePage(pkg, action, "SRV01");
    }

    /** Opens the job wizard of the package's action and goes to its schedule page with the job on the server or group. */
    private static Window schedulePage(String pkg, String action, String server) {
        select(pkg);
        h.menu("Actions", "IMPackageMenu", action);
        Window wizard = waitForWindowWithText("AvailableServersLabel");
        pick(wizard, server);
        click(wizard, "Add");
        click(wizard, "Next");
        waitFor("the schedule page", () -> onEdt(() -> find(wizard, AbstractButton.class, "ScheduleNowCaption").isShowing()));
        return wizard;
    }

    /** Types the job's name over the name the schedule page shows. */
    private static void rename(Window wizard, String shown, String name) {
        typeOver(onEdt(() -> {
            for (JTextField field : findAll(wizard, JTextField.class))
                if (shown.equals(field.getText()))
                    return field;
            return null;
        }), name);
    }

    /** Opens the properties of the selected tree item, or of the row double-clicked in the tab, at the page. */
    private static Window properties(String tab, String row, String title, String page) {
        if (tab == null)
            h.menu("Actions", "Properties");
        else
            clickRow(pickRow(tab, row), rows(tab).indexOf(row), 2);
        Window properties = waitForWindowWithText(title);
        showPage(properties, page);
        return properties;
    }

    /** The cells of the showing table at that place in the window, row by row. */
    private static List<String> cells(Window window, int index) {
        return onEdt(() -> {
            List<String> cells = new ArrayList<String>();
            List<JTable> tables = new ArrayList<JTable>();
            for (JTable t : findAll(window, JTable.class))
                if (t.isShowing())
                    tables.add(t);
            if (tables.size() > index)
                for (int row = 0; row < tables.get(index).getRowCount(); row++)
                    for (int column = 0; column < tables.get(index).getColumnCount(); column++)
                        cells.add(String.valueOf(tables.get(index).getValueAt(row, column)));
            return cells;
        });
    }

    @Test
    public void packagePathRules() {
        // the three package extensions in any case, on a network path
        for (String path : asList("\\\\SRV01\\p\\a.MSI", "\\\\SRV01\\p\\a.Msp", "\\\\SRV01\\p\\a.wfs"))
            assertTrue(check(() -> ResourceStrings.checkNetworkPath(path) && ResourceStrings.checkInstallFile(path), null));
        assertFalse(check(() -> ResourceStrings.checkInstallFile("\\\\SRV01\\p\\a.msi.txt"), "InvalidPackageFile"));
        assertFalse(check(() -> ResourceStrings.checkInstallFile("\\\\SRV01\\p\\fr.mst"), "InvalidPackageFile"));
        // a transform is an .mst file only
        assertTrue(check(() -> ResourceStrings.checkTransformFile("\\\\SRV01\\p\\fr.MST"), null));
        assertFalse(check(() -> ResourceStrings.checkTransformFile("\\\\SRV01\\p\\a.msi"), "InvalidTransformFile"));
        // one leading backslash is no network path
        assertFalse(check(() -> ResourceStrings.checkNetworkPath("\\SRV01\\p\\a.msi"), "NetworkFileMessage"));
    }

    @Test
    public void featureLevelProbe() {
        IMSMgrPlugin plugin = ResourceStrings.getPlugin();
        try {
            // the farm answers the first probe, for the newest version of the service: the highest level
            assertEquals(IMSMgrPlugin.LEVEL_MAX, probe(plugin, 1));
            // a farm whose service is a version older: the probe is sent again for that version, the middle level
            farm.getRoot().values.put("version 36", "1");
            assertEquals(IMSMgrPlugin.LEVEL_MID, probe(plugin, 2));
            // a farm that answers neither: the plug-in stays at the lowest level it starts at
            farm.getRoot().values.put("version 36", "0");
            assertEquals(IMSMgrPlugin.LEVEL_MIN, probe(plugin, 2));
        } finally {
            farm.getRoot().values.put("version 36", "2");
            IMSMgrPlugin.setLevel(plugin, IMSMgrPlugin.LEVEL_MAX);
        }
    }

    /** Probes the farm as the plug-in does at start, from the lowest level, and gives the level once the farm answered that many times. */
    private static int probe(IMSMgrPlugin plugin, int replies) {
        IMSMgrPlugin.setLevel(plugin, IMSMgrPlugin.LEVEL_MIN);
        java.util.concurrent.atomic.AtomicInteger answered = new java.util.concurrent.atomic.AtomicInteger();
        RuntimeZoneClient client = new RuntimeZoneClient(plugin);
        client.changeZoneForHost(new ServiceIdRequestCallback(plugin, client) {
            public int compare(ImaEvent reply) {
                int result = super.compare(reply);
                answered.incrementAndGet();
                return result;
            }
        }, 0, (short) 2, (short) 36);
        waitFor("the farm's answers", () -> answered.get() == replies);
        return IMSMgrPlugin.levelOf(plugin);
    }

    /** Runs a rule on the event thread, as the dialogs do; the message of a refusal is confirmed. */
    private static boolean check(Callable<Boolean> rule, String message) {
        AtomicReference<Boolean> answer = new AtomicReference<Boolean>();
        SwingUtilities.invokeLater(() -> {
            try {
                answer.set(rule.call());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        if (message != null)
            click(waitForWindowWithText(message), "OK");
        waitFor("the rule's answer", () -> answer.get() != null);
        return answer.get();
    }

    /** Clicks the row of the table count times, as a user does (a double click opens a job's properties). */
    private static void clickRow(JTable table, int row, int count) {
        Rectangle cell = onEdt(() -> table.getCellRect(row, 0, false));
        SwingUtilities.invokeLater(() -> {
            for (int click = 1; click <= count; click++)
                for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                    table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                            cell.x + 8, cell.y + cell.height / 2, click, false, MouseEvent.BUTTON1));
        });
    }

    /** Selects the row of the table in the details tab, with the focus in the table, as a click does. */
    private static SortableTable pickRow(String tab, String name) {
        SortableTable table = onEdt(() -> {
            for (JTabbedPane tabs : findAll(h.frame(), JTabbedPane.class)) {
                int index = tabs.indexOfTab(tab);
                if (tabs.isShowing() && index >= 0 && tabs.getSelectedIndex() == index)
                    for (SortableTable t : findAll((Container) tabs.getComponentAt(index), SortableTable.class))
                        for (int row = 0; row < t.getRowCount(); row++)
                            if (name.equals(String.valueOf(t.getValueAt(row, 0)))) {
                                t.setRowSelectionInterval(row, row);
                                return t;
                            }
            }
            throw new AssertionError("no row " + name + " in " + tab);
        });
        // as a click does: the main window in front, the focus in the table
        waitFor("the row selected, in focus", () -> onEdt(() -> {
            h.frame().toFront();
            table.requestFocus();
            return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == table;
        }));
        return table;
    }

    /** Clicks the item in the showing list that holds it. */
    private static void pick(Container root, String item) {
        clickListItem(onEdt(() -> {
            for (JList<?> list : findAll(root, JList.class))
                if (list.isShowing() && items(list).contains(item))
                    return list;
            throw new AssertionError("no list holding " + item);
        }), item);
    }

    /** The names the list beside the tree shows, a cell each (the first column of the details view). */
    private static List<String> members() {
        return onEdt(() -> {
            List<String> names = new ArrayList<String>();
            JTable t = table();
            for (int c = 0; t != null && c < (t instanceof ItemGridTable ? t.getColumnCount() : 1); c++)
                for (String name : column(t, c))
                    if (!"null".equals(name))
                        names.add(name);
            return names;
        });
    }

    /** Types the package's name and path into the add package dialog. */
    private static void fill(Container dialog, String name, String path) {
        typeOver(onEdt(() -> field(dialog, 0)), name);
        typeOver(onEdt(() -> field(dialog, 1)), path);
    }

    private static JComboBox<?> combo(Container root, String item) {
        for (JComboBox<?> box : findAll(root, JComboBox.class))
            for (int i = 0; i < box.getItemCount(); i++)
                if (item.equals(box.getItemAt(i)))
                    return box;
        return null;
    }

    /** The text field (not a password field) at that place in the window. */
    private static JTextField field(Container root, int index) {
        List<JTextField> fields = new ArrayList<JTextField>();
        for (JTextField field : findAll(root, JTextField.class))
            if (!(field instanceof JPasswordField))
                fields.add(field);
        return fields.get(index);
    }

    private static void password(Container root, String password, String confirmation) {
        onEdt(() -> {
            findAll(root, JPasswordField.class).get(0).setText(password);
            findAll(root, JPasswordField.class).get(1).setText(confirmation);
            return null;
        });
    }


    /** The hour and minute fields the time field shows. */
    private static List<JTextComponent> hourAndMinute(TimeSelector time) {
        List<JTextComponent> fields = new ArrayList<JTextComponent>();
        for (JTextComponent field : findAll(time, IntegerField.class))
            if (field.isShowing())
                fields.add(field);
        return fields.subList(0, 2);
    }

    /** Types the hour and minute into the time field. */
    private static void typeTime(TimeSelector time, String hour, String minute) {
        typeOver(onEdt(() -> hourAndMinute(time).get(0)), hour);
        typeOver(onEdt(() -> hourAndMinute(time).get(1)), minute);
    }

    /** The time the field shows, as hh:mm. */
    private static String time(TimeSelector time) {
        return onEdt(() -> hourAndMinute(time).get(0).getText() + ":" + hourAndMinute(time).get(1).getText());
    }

    /** The texts of the labels, buttons and text fields the window shows, one per line. */
    private static String shown(Window window) {
        return onEdt(() -> {
            StringBuilder shown = new StringBuilder();
            for (Component c : findAll(window, Component.class))
                if (c.isShowing() && (c instanceof JLabel || c instanceof JTextComponent))
                    shown.append(c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText()).append('\n');
            return shown.toString();
        });
    }

    /** What the console writes to its error log while the job runs. */
    private static String errorsDuring(Runnable job) {
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream written = new java.io.ByteArrayOutputStream();
        System.setErr(new java.io.PrintStream(written, true));
        try {
            job.run();
        } finally {
            System.setErr(err);
        }
        return written.toString();
    }

    /** Waits until the plug-in holds the farm's packages, as a user waits for the console. */
    private static void waitForData() {
        select("Installation Management");
        waitFor("the farm's packages", () -> ResourceStrings.getCache().getPackages().size() == 3
                && !ResourceStrings.getCache().getJobs().isEmpty());
    }

    /** Shows the details tab of that name. */
    private static void tab(String name) {
        waitFor("tab " + name, () -> onEdt(() -> {
            for (JTabbedPane tabs : findAll(h.frame(), JTabbedPane.class))
                if (tabs.isShowing() && tabs.indexOfTab(name) >= 0) {
                    tabs.setSelectedIndex(tabs.indexOfTab(name));
                    return true;
                }
            return false;
        }));
    }

    /** The first column of the table showing in the details tab of that name. */
    private static List<String> rows(String name) {
        return rows(name, 0);
    }

    /** A column of the table showing in the details tab of that name. */
    private static List<String> rows(String name, int column) {
        return onEdt(() -> {
            for (JTabbedPane tabs : findAll(h.frame(), JTabbedPane.class)) {
                int index = tabs.indexOfTab(name);
                if (tabs.isShowing() && index >= 0 && tabs.getSelectedIndex() == index)
                    for (SortableTable table : findAll((Container) tabs.getComponentAt(index), SortableTable.class)) {
                        List<String> names = new ArrayList<String>();
                        for (int row = 0; row < table.getRowCount(); row++)
                            names.add(String.valueOf(table.getValueAt(row, column)));
                        return names;
                    }
            }
            return new ArrayList<String>();
        });
    }

    /** Opens the tree down to the node and selects it, as clicks in the tree do. */
    private static void select(String path) {
        selectInTree(tree, path);
    }

    private static TreePath row(String path) {
        return ConsoleHarness.row(tree, path);
    }

    private static List<String> children(String path) {
        return ConsoleHarness.children(tree, path);
    }

    @Test
    public void packageShowsTheServersItIsOn() {
        waitForData();
        select("Installation Management/Packages/Office/Office 2003");
        tab("Installations");
        waitFor("the servers holding Office 2003", () -> rows("Installations").equals(asList("SRV01")));
    }

    /** An uninstall's calendar, on the day the job starts with (today): today clicked with Ctrl stays the one day chosen. */
    @Test
    public void calendarTodayClickedWithCtrl() {
        waitForData();
        Window uninstall = schedulePage("Installation Management/Packages/Office/Office 2003", "UninstallPackageAction");
        click(uninstall, "ScheduleLaterCaption");
        AbstractButton dates = calendarButton(uninstall);
        waitFor("the calendar button enabled", () -> dates.isEnabled());
        clickButton(dates);
        Window calendar = waitForWindowWithText("MULTI_CHOOSE_DATE_TITLE");
        waitFor("the calendar", () -> onEdt(() -> find(calendar, CalendarPanel.class, null) != null));
        CalendarPanel month = onEdt(() -> find(calendar, CalendarPanel.class, null));
        clickDay(month, String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)), true);
        int chosen = onEdt(() -> month.getSelectedDates().size());
        click(calendar, "Cancel");
        click(uninstall, "Cancel");
        waitFor("wizard closed", () -> !uninstall.isShowing());
        assertEquals(1, chosen);
    }

    /** A job's row right-clicked as the mouse does here, where the press is the menu's trigger: the job's menu shows. */
    @Test
    public void contextMenuOfAJob() {
        waitForData();
        select("Installation Management/Summary");
        tab("AllJobs");
        waitFor("the farm's jobs", () -> rows("AllJobs").contains("Install Reader"));
        SortableTable table = pickRow("AllJobs", "Install Reader");
        JPopupMenu menu = rightClick(table, rows("AllJobs").indexOf("Install Reader"));
        List<String> items = enabledItems(menu);
        onEdt(() -> { menu.setVisible(false); return null; });
        assertTrue(items.toString(), items.contains("DeleteJobAction"));
    }
}
