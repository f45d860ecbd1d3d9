package com.pelvaro.ima.Plugins.Rm2Plugin;

import static com.pelvaro.ima.ConsoleHarness.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.SdbSchemaVersionMonitor;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.rules.TestRule;
import org.junit.rules.TestWatcher;
import org.junit.runner.Description;

/** The Resource Manager node's tabs and their dialogs, worked as a user does. */
public final class RmTabs {

    private RmTabs() {
    }

    /** Logs on and waits until the plug-in has found the monitoring service and ended its start-up round. */
    static ConsoleHarness logOn() throws Exception {
        ConsoleHarness h = ConsoleHarness.start();
        h.logOn();
        waitFor("the monitoring service found", RmPresenceMonitor::isRmPresent);
        // the round ends by telling the masters' schema state to the summary database's views,
        // which reloads a configuration dialog already open (a server chosen in it was lost)
        waitFor("the start-up round ended", () -> SdbSchemaVersionMonitor.getInstance().getSecondaryStatus()
                != SdbSchemaVersionMonitor.STATUS_UNKNOWN);
        return h;
    }

    /** Selects the Resource Manager node's tab with the title and returns what it shows. */
    static Container tab(ConsoleHarness h, String title) {
        h.select("Resource Manager");
        waitFor("tab " + title, () -> findAll(h.frame(), JTabbedPane.class).stream()
                .anyMatch(t -> t.isShowing() && t.indexOfTab(title) >= 0));
        return onEdt(() -> {
            for (JTabbedPane t : findAll(h.frame(), JTabbedPane.class)) {
                if (t.isShowing() && t.indexOfTab(title) >= 0) {
                    t.setSelectedIndex(t.indexOfTab(title));
                    return (Container) t.getComponentAt(t.indexOfTab(title));
                }
            }
            return null;
        });
    }

    /** Selects Resource Manager anew, another node first, and returns its tab with the title: a new view, read again. */
    static Container again(ConsoleHarness h, Container shown, String title) {
        h.select("Servers");
        waitFor("Resource Manager left", () -> !shown.isShowing());
        return tab(h, title);
    }

    /** Clicks the showing button with the text under root, once it is enabled. */
    static void press(Container root, String text) {
        waitFor("button " + text + " enabled in:\n" + texts(root), () -> button(root, text) != null && button(root, text).isEnabled());
        AbstractButton b = onEdt(() -> button(root, text));
        SwingUtilities.invokeLater(b::doClick);
    }

    private static AbstractButton button(Container root, String text) {
        return findAll(root, AbstractButton.class).stream()
                .filter(c -> c.isShowing() && text.equals(c.getText())).findFirst().orElse(null);
    }

    /** The window's editable text fields, in layout order. */
    static List<JTextComponent> fields(Window dialog) {
        return onEdt(() -> {
            List<JTextComponent> all = findAll(dialog, JTextComponent.class);
            all.removeIf(f -> !f.isEditable() || !f.isShowing());
            return all;
        });
    }

    /** Waits for a window (not the main one) showing the text and its OK button. */
    static Window dialog(String text) {
        return waitForWindow("dialog showing " + text, w -> !(w instanceof com.pelvaro.ima.Plugins.ViewMgr.MainFrame)
                && texts(w).contains(text) && find(w, AbstractButton.class, "OK") != null);
    }

    /** Selects the combo's server with the name (null: the "none" entry, id 0). */
    static void choose(JComboBox<?> combo, String name) {
        onEdt(() -> {
            for (int i = 0; i < combo.getItemCount(); i++) {
                int id = (Integer) combo.getItemAt(i);
                if (name == null ? id == 0 : name.equals(DocumentUtils.getInstance().getNameById(id))) combo.setSelectedIndex(i);
            }
            return null;
        });
    }

    /**
     * A rule that closes the windows a failed test left open (not the main one), the last opened
     * first, as their system menu does, so that the next test, or the same one run again, opens its own.
     */
    public static TestRule closingWhatAFailureLeaves() {
        return new TestWatcher() {
            @Override
            protected void failed(Throwable e, Description test) {
                List<Window> left = onEdt(() -> new ArrayList<>(Arrays.asList(Window.getWindows())));
                Collections.reverse(left);
                for (Window w : left) {
                    onEdt(() -> {
                        if (w.isShowing() && !(w instanceof com.pelvaro.ima.Plugins.ViewMgr.MainFrame)) {
                            w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
                            if (w.isShowing()) w.dispose(); // one that its system menu does not close
                        }
                        return null;
                    });
                }
            }
        };
    }

    /** Presses the dialog's OK until it closes (a click that comes as the dialog opens may go unheard). */
    static void ok(Window dialog) {
        waitFor("the dialog closed", () -> {
            AbstractButton ok = find(dialog, AbstractButton.class, "OK");
            if (dialog.isShowing() && ok != null) ok.doClick();
            return !dialog.isShowing();
        });
    }


    /** The values of the showing tables under root, a line a row. */
    static String tables(Container root) {
        return onEdt(() -> {
            StringBuilder all = new StringBuilder();
            for (JTable t : findAll(root, JTable.class)) {
                for (int r = 0; r < t.getRowCount(); r++) {
                    for (int c = 0; c < t.getColumnCount(); c++) all.append(t.getValueAt(r, c)).append('|');
                    all.append('\n');
                }
            }
            return all.toString();
        });
    }

    /** The stand-in's farm settings, copied under the farm's lock, which the stand-in holds while it changes them. */
    static Map<String, String> settings(ConsoleHarness h) {
        synchronized (h.server.getFarm()) {
            return new TreeMap<>(h.server.getFarm().getRoot().values);
        }
    }

    /** Waits until the setting of the stand-in's farm has the value. */
    static void kept(ConsoleHarness h, String setting, String value) {
        try {
            waitFor(setting + " = " + value, () -> value.equals(h.server.getFarm().getRoot().values.get(setting)));
        } catch (AssertionError e) {
            org.junit.Assert.assertEquals(setting, value, h.server.getFarm().getRoot().values.get(setting));
        }
    }
}
