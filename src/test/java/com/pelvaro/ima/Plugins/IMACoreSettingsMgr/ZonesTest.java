package com.pelvaro.ima.Plugins.IMACoreSettingsMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.Window;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.Test;

import standin.Farm;

/** The farm node's Zones page (the zones plug-in): its zones and servers, renamed as a user does. */
public class ZonesTest {

    @Test
    public void zonesAreListedAndRenamed() throws Exception {
        ConsoleHarness h = ConsoleHarness.start();
        Farm farm = h.server.getFarm();
        h.logOn();
        Window properties = h.farmProperties();
        showPage(properties, "ZONES_TAB_TITLE");
        waitFor("the zones", () -> zoneTree(properties) != null);
        JTree zones = zoneTree(properties);
        TreePath zone = onEdt(() -> {
            for (int r = 0; r < zones.getRowCount(); r++)
                if ("Default Zone".equals(zones.getPathForRow(r).getLastPathComponent().toString())) {
                    zones.expandRow(r);
                    return zones.getPathForRow(r);
                }
            return null;
        });
        assertEquals(farm.getNodes(Farm.SERVER).size(), (int) onEdt(() -> zones.getModel().getChildCount(zone.getLastPathComponent())));
        onEdt(() -> {
            zones.setSelectionPath(zone);
            return null;
        });
        click(properties, "ZONES_RENAME_ZONE");
        Window name = waitForWindowWithText("ZONES_RENAME_ZONE_FRAME_TITLE");
        onEdt(() -> {
            find(name, JTextField.class, null).setText("North");
            return null;
        });
        click(name, "OK");
        click(properties, "OK");
        waitFor("servers in North", () -> farm.getNodes(Farm.SERVER).stream().allMatch(s -> "North".equals(s.values.get("zone"))));
    }

    /** The tree of the Zones page, once it shows the farm's zone. */
    private static JTree zoneTree(Window properties) {
        return onEdt(() -> {
            for (JTree t : findAll(properties, JTree.class))
                for (int r = 0; r < t.getRowCount(); r++)
                    if ("Default Zone".equals(t.getPathForRow(r).getLastPathComponent().toString())) return t;
            return null;
        });
    }
}
