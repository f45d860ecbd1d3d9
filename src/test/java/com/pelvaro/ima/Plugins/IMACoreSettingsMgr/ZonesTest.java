package com.pelvaro.ima.Plugins.IMACoreSettingsMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.Robot;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.Farm;

/**
 * The farm node's Zones page (the zones plug-in), worked as a user does: its zones and servers,
 * changed in the page and sent to the farm when the Properties window is closed with OK.
 */
public class ZonesTest {

    private static ConsoleHarness h;
    private static Farm farm;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        farm = h.server.getFarm();
        h.logOn();
    }

    @Test
    public void zonesAreListedAndRenamed() throws Exception {
        Window properties = zonesPage();
        JTree zones = zoneTree(properties);
        String zone = zoneOf("SRV01");
        // Counts the farm's servers whose zone is SRV01's. For example, if SRV01 and WEB01 share
        // that zone and SRV02 does not, the zone's tree node must have exactly 2 children.
        int servers = (int) farm.getNodes(Farm.SERVER).stream().filter(s -> zone.equals(zoneOf(s.name))).count();
        assertEquals(servers, (int) onEdt(() -> zones.getModel().getChildCount(row(zones, zone).getLastPathComponent())));
        select(zones, zone);
        click(properties, "ZONES_RENAME_ZONE");
        answer("ZONES_RENAME_ZONE_FRAME_TITLE", "North");
        click(properties, "OK");
        waitFor("SRV01 in North", () -> "North".equals(zoneOf("SRV01")));
    }

    @Test
    public void newZoneTakesTheServersMovedToIt() throws Exception {
        Window properties = zonesPage();
        JTree zones = zoneTree(properties);
        click(properties, "ZONES_NEW_ZONE");
        // a zone's name is its own: a used one is refused and asked for again
        answer("ZONES_NEW_ZONE_FRAME_TITLE", zoneOf("SRV01").toUpperCase());
        // The used name is typed in upper case, so the refusal shows that names are compared
        // regardless of case; the name prompt then opens again for the second answer.
        click(waitForWindowWithText("ZONE_NAME_NOT_UNIQUE_MESSAGE"), "OK");
        answer("ZONES_NEW_ZONE_FRAME_TITLE", "East");
        waitFor("East in the tree", () -> row(zones, "East") != null);
        // a zone holds servers: the page refuses to close while East is empty
        click(properties, "OK");
        // The page refuses OK while East holds no server, so the move below must come first.
        click(waitForWindowWithText("ZONE_IS_EMPTY_TEXT"), "OK");
        move(properties, zones, "WEB01", "East");
        click(properties, "OK");
        waitFor("WEB01 in East", () -> "East".equals(zoneOf("WEB01")));
        // the farm's summary, read before, now lists East with its master
        Window again = h.farmProperties();
        showPage(again, "FARM_INFORMATION_TAB_TITLE");
        waitFor("East in the farm's summary", () -> h.table(again) != null
                && column(h.table(again), 0).contains("East") && column(h.table(again), 1).contains("WEB01"));
        click(again, "Cancel");
    }

    @Test
    public void onlyAnEmptyZoneIsRemoved() throws Exception {
        Window properties = zonesPage();
        JTree zones = zoneTree(properties);
        select(zones, zoneOf("SRV02"));
        click(properties, "ZONES_REMOVE_ZONE");
        // SRV02's zone holds at least SRV02, so removing it is refused with a message.
        click(waitForWindowWithText("ZONE_NONEMPTY_MESSAGE"), "OK");
        click(properties, "ZONES_NEW_ZONE");
        answer("ZONES_NEW_ZONE_FRAME_TITLE", "Spare");
        waitFor("Spare in the tree", () -> row(zones, "Spare") != null);
        select(zones, "Spare");
        click(properties, "ZONES_REMOVE_ZONE");
        click(waitForWindowWithText("ZONES_DELETE_ZONE_TEXT"), "OK");
        waitFor("Spare gone", () -> row(zones, "Spare") == null);
        // The refused removal left SRV02's zone in the tree.
        assertNotNull(row(zones, zoneOf("SRV02")));
        click(properties, "OK");
        waitFor("the page closed", () -> !properties.isShowing());
    }

    @Test
    public void serverDraggedOntoAnotherZoneMovesThere() throws Exception {
        Window properties = zonesPage();
        JTree zones = zoneTree(properties);
        click(properties, "ZONES_NEW_ZONE");
        answer("ZONES_NEW_ZONE_FRAME_TITLE", "West");
        waitFor("West in the tree", () -> row(zones, "West") != null);
        String from = zoneOf("SRV02");
        expand(zones, from);
        select(zones, from + "/SRV02");
        // dragUntil repeats the Robot drag until West lists SRV02, so one missed drop does not
        // fail the test.
        dragUntil("SRV02 dropped on West", new Robot(), rowPoint(zones, from + "/SRV02"), zones, rowPoint(zones, "West"), zones,
                () -> children(zones, "West").contains("SRV02"));
        click(properties, "OK");
        waitFor("SRV02 in West", () -> "West".equals(zoneOf("SRV02")));
    }

    @Test
    public void electionPreferenceIsSet() throws Exception {
        Window properties = zonesPage();
        JTree zones = zoneTree(properties);
        rank(properties, zones, "SRV01", "ZONES_DONT_BECOME_MASTER");
        click(properties, "OK");
        // The farm stores the preference only after OK, so the test polls SRV02's stored value
        // rather than the page.
        waitFor("SRV01 never master", () -> "4".equals(server("SRV01").values.get("zonePreference")));
    }

    @Test
    public void aZoneIsRenamedToItsOwnNameInOtherCase() throws Exception {
        Window properties = zonesPage();
        JTree zones = zoneTree(properties);
        String zone = zoneOf("SRV02");
        select(zones, zone);
        click(properties, "ZONES_RENAME_ZONE");
        // Unlike a new zone, a rename to the zone's own name in other case is accepted, since no
        // other zone holds it.
        answer("ZONES_RENAME_ZONE_FRAME_TITLE", zone.toUpperCase());
        click(properties, "OK");
        waitFor("SRV02 in " + zone.toUpperCase(), () -> zone.toUpperCase().equals(zoneOf("SRV02")));
    }

    /** Moves the server to the zone with Move servers, as a user does, confirming the reboot. */
    static void move(Window properties, JTree zones, String server, String zone) {
        // zoneOf reads the zone before the move, so the path names where the server is now.
        expand(zones, zoneOf(server));
        select(zones, zoneOf(server) + "/" + server);
        click(properties, "ZONES_MOVE_SERVERS");
        // Moving a server asks to confirm a reboot first; the move window opens only after Yes.
        click(waitForWindowWithText("ZONE_SERVER_REBOOT"), "Yes");
        Window move = waitForWindowWithText("MOVE_SERVERS_WINDOW_TITLE");
        onEdt(() -> {
            // The move window's first combo box takes the target zone; it is set on the event
            // thread, as Swing requires.
            find(move, JComboBox.class, null).setSelectedItem(zone);
            return null;
        });
        click(move, "OK");
        // Waits on the page's tree, not the farm, which changes only when the Properties window is
        // closed with OK.
        waitFor(server + " under " + zone, () -> row(zones, zone + "/" + server) != null);
    }

    /** Gives the server the election preference with the text in the rank dialog. */
    static void rank(Window properties, JTree zones, String server, String preference) {
        expand(zones, zoneOf(server));
        select(zones, zoneOf(server) + "/" + server);
        click(properties, "ZONES_RANK_HOSTS");
        Window rank = waitForWindowWithText("RANK_SERVER_WINDOW_TITLE");
        click(rank, preference);
        click(rank, "OK");
    }

    /** Opens the farm's Properties on its Zones page, once the page lists the zones. */
    static Window zonesPage() {
        Window properties = h.farmProperties();
        showPage(properties, "ZONES_TAB_TITLE");
        waitFor("the zones", () -> zoneTree(properties) != null);
        return properties;
    }

    /** The zone of a server, as the stand-in holds it. */
    static String zoneOf(String name) {
        // Falls back from the server's own zone to the root's, then to "Default Zone". A server
        // without a zone value in a farm whose root has none gives "Default Zone".
        return server(name).values.getOrDefault("zone", farm.getRoot().values.getOrDefault("zone", "Default Zone"));
    }

    static Farm.Node server(String name) {
        // get() throws if no server has that name, failing the test at the lookup.
        return farm.getNodes(Farm.SERVER).stream().filter(s -> s.name.equals(name)).findFirst().get();
    }

    /** The tree of the Zones page, once it shows the zone of SRV01. */
    static JTree zoneTree(Window properties) {
        return onEdt(() -> {
            // Any JTree on the window that has a row for SRV01's zone is the zone tree; null until
            // the page has filled it, which zonesPage polls for.
            for (JTree t : findAll(properties, JTree.class))
                if (row(t, zoneOf("SRV01")) != null) return t;
            return null;
        });
    }

    static void select(JTree tree, String path) {
        // The path is resolved before the event-thread call, and the resolved path is then used
        // inside it.
        TreePath p = row(tree, path);
        onEdt(() -> {
            tree.setSelectionPath(p);
            return null;
        });
    }

    static void expand(JTree tree, String path) {
        TreePath p = row(tree, path);
        onEdt(() -> {
            tree.expandPath(p);
            return null;
        });
    }
}
