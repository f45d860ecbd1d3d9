/*
 * Checks that a farm below the Enterprise edition shows nothing of isolation. The test writes the
 * edition into the farm before logging on, then waits for the tree, the farm's Properties and
 * SRV01's Properties to load before asserting that the isolation folder and pages are absent. Both
 * helpers read the tree on the event thread. topFolders is package-visible so
 * IsolationMixedFarmTest can reuse it.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;

import java.awt.Window;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The isolation plug-in on a farm below the Enterprise edition (a console of its own: the
 * farm's edition is read at logon): no isolation folder in the farm tree and no isolation pages
 * in the farm's or the servers' Properties.
 */
public class IsolationGateTest {

    @Test
    public void nothingOfIsolationBelowTheEnterpriseEdition() throws Exception {
        ConsoleHarness h = ConsoleHarness.start();
        // The edition is written before logOn because the edition is read at logon.
        h.server.getFarm().read(new StringReader("edition = Advanced\n"));
        h.logOn();
        AdminTree tree = farmTree();
        // Waiting for SRV01's version first means the folder check sees a fully loaded tree rather
        // than one still being filled.
        waitFor("the servers' product levels", () -> ServerVersionRegistry.findVersionByName("SRV01") != null);
        waitFor("the farm's top folders", () -> topFolders(tree).contains("Servers"));
        // The folder list is the failure message, so a failure shows what was present.
        assertFalse(topFolders(tree).toString(), topFolders(tree).contains(IsolationTest.FOLDER));

        Window farm = h.farmProperties();
        // Waiting for a page that should appear keeps the following absence check from passing
        // merely because nothing has loaded yet.
        waitFor("the farm's pages", () -> pages(farm).contains("FARM_MF_SETTINGS_TAB_TITLE"));
        assertFalse(pages(farm).contains("FARM_TITLE"));
        click(farm, "Cancel");

        onEdt(() -> {
            tree.expandRow(0);
            // getRowCount is read on each pass, so rows added by expanding the root are still
            // visited.
            for (int r = 0; r < tree.getRowCount(); r++)
                if ("Servers".equals(tree.getPathForRow(r).getLastPathComponent().toString())) tree.expandRow(r);
            return null;
        });
        waitFor("SRV01 in the tree", () -> row(tree, "SRV01") >= 0);
        onEdt(() -> { tree.setSelectionRow(row(tree, "SRV01")); return null; });
        // Properties acts on the context's current object, so the menu is used only once that
        // object is SRV01's node.
        waitFor("SRV01 selected", () -> ImaContext.getService().getCurrentObject() == onEdt(() -> tree.getPathForRow(row(tree, "SRV01")).getLastPathComponent()));
        h.menu("Actions", "Properties");
        Window server = waitForWindowWithText("SRV01 Configuration");
        waitFor("the servers plug-in's pages", () -> pages(server).contains("Information"));
        assertFalse(pages(server).contains("SERVER_TITLE"));
        click(server, "Cancel");
    }

    /**
     * Reads the root's children from the model, so collapsed folders are counted too.
     */
    static List<String> topFolders(AdminTree tree) {
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            Object root = tree.getModel().getRoot();
            for (int i = 0; i < tree.getModel().getChildCount(root); i++)
                names.add(tree.getModel().getChild(root, i).toString());
            return names;
        });
    }

    /**
     * Only visible rows are searched; -1 means no visible row has that name.
     */
    private static int row(AdminTree tree, String name) {
        return onEdt(() -> {
            for (int r = 0; r < tree.getRowCount(); r++)
                if (name.equals(tree.getPathForRow(r).getLastPathComponent().toString())) return r;
            return -1;
        });
    }
}
