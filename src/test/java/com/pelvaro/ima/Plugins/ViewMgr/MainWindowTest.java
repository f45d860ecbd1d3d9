/*
 * Checks the main window of a core console started and logged on once for the class. It covers the
 * menu entries, the tool bar's buttons and its View toggle stored in the profile, back and forward
 * through items selected with selectAt, and the F1 binding. The help tests close the message
 * window that opens, and the tool bar test toggles twice, leaving the bar shown.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.ViewMgr.toolbar.CommandToolBar;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main window: its menus and tool bar, back and forward through the items shown, and F1. */
public class MainWindowTest {

    private static ConsoleHarness h;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.startCore();
        h.logOn();
    }

    @Test
    public void menusAndToolbar() {
        assertEquals(asList("Properties", "LogoffLabel", "Exit"), h.menuItems("Actions"));
        assertEquals(asList("Toolbar", "Preferences"), h.menuItems("View"));
        assertEquals(asList("Contents and Index", "About"), h.menuItems("Help"));
        CommandToolBar bar = find(h.frame(), CommandToolBar.class, null);
        assertEquals("Back\nForward\nProperties\nHelp*\n", texts(bar));

        h.menu("View", "Toolbar");
        waitFor("tool bar hidden", () -> !bar.isVisible());
        // The default passed is true, so the assertion holds only if hiding the bar wrote false to
        // the profile.
        assertFalse(ImaContext.getProfile().getBoolean("ima", "Application Settings", "showToolbar", true));
        h.menu("View", "Toolbar");
        waitFor("tool bar shown", bar::isVisible);

        h.menu("Help", "Contents and Index");
        // No help exists for the welcome page, so a message window opens; OK closes it.
        click(waitForWindowWithText("No help is available for \"welcome_html\"."), "OK");
    }

    @Test
    public void backAndForwardFollowTheItemsShown() {
        // The nodes are built here with the farm as parent, not read from the server.
        ResourceTreeNode farm = new ResourceTreeNode(null, "Farm", null, (short) 0);
        ResourceTreeNode servers = new ResourceTreeNode(farm, "Servers", null, (short) 0);
        ResourceTreeNode apps = new ResourceTreeNode(farm, "Applications", null, (short) 0);
        JButton back = find(h.frame(), JButton.class, "Back");
        JButton forward = find(h.frame(), JButton.class, "Forward");
        onEdt(() -> {
            // Two selections make a history of two items, so back is enabled and forward is not.
            ImaContext.getService().selectAt(servers, 1); // as the farm tree does on a selection
            ImaContext.getService().selectAt(apps, 1);
            return null;
        });
        waitFor("back enabled", back::isEnabled);
        assertFalse(forward.isEnabled());
        // Clicks run on the event thread, and the current object is polled because it changes
        // after the click.
        onEdt(() -> { back.doClick(); return null; });
        waitFor("back to Servers", () -> ImaContext.getService().getCurrentObject() == servers);
        assertTrue(forward.isEnabled());
        onEdt(() -> { forward.doClick(); return null; });
        waitFor("forward to Applications", () -> ImaContext.getService().getCurrentObject() == apps);
        // Applications has no rows to show, so the view shows its empty message.
        assertTrue(texts(h.frame()).contains("No data to display"));
    }

    @Test
    public void f1ShowsTheHelpOfTheSelectedTab() {
        JComponent root = h.frame().getRootPane();
        // Looks up the action F1 is bound to in the root pane's maps instead of sending a key
        // event, which would need focus.
        Object name = onEdt(() -> root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .get(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0)));
        // Queued with invokeLater so the test thread can go on to wait for the message window.
        SwingUtilities.invokeLater(() -> root.getActionMap().get(name)
                .actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, null)));
        click(waitForWindowWithText("No help is available for \"welcome_html\"."), "OK");
    }
}
