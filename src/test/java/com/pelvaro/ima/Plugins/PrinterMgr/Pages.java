package com.pelvaro.ima.Plugins.PrinterMgr;

import static com.pelvaro.ima.ConsoleHarness.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

/** The printers plug-in's pages as a user reaches them: a node of the farm tree, one of its tabs, its table. */
final class Pages {

    private Pages() {
    }

    /** Selects the farm tree node with the name (opening its parents), then shows its tab with the title. */
    static void open(ConsoleHarness h, String node, String tab) {
        AdminTree tree = farmTree();
        waitFor("tree row " + node, () -> {
            for (int r = 0; r < tree.getRowCount(); r++) {
                TreePath p = tree.getPathForRow(r);
                if (node.equals(p.getLastPathComponent().toString())) {
                    tree.setSelectionPath(p);
                    return ImaContext.getService().getCurrentObject() == p.getLastPathComponent();
                }
                tree.expandRow(r);
            }
            return false;
        });
        waitFor("tab " + tab, () -> {
            for (JTabbedPane t : findAll(h.frame(), JTabbedPane.class)) {
                if (t.indexOfTab(tab) >= 0) {
                    t.setSelectedIndex(t.indexOfTab(tab));
                    return t.getSelectedComponent().isShowing();
                }
            }
            return false;
        });
    }

    /** The showing table (in the window) whose first column has the name. */
    static JTable table(Container root, String firstColumn) {
        return onEdt(() -> {
            for (JTable t : findAll(root, JTable.class)) {
                if (t.isShowing() && t.getColumnCount() > 0 && firstColumn.equals(t.getColumnName(0))) return t;
            }
            return null;
        });
    }

    /** The rows of that table, each as its cells' texts joined by " | ". */
    static List<String> rows(Container root, String firstColumn) {
        return onEdt(() -> {
            List<String> rows = new ArrayList<>();
            JTable t = table(root, firstColumn);
            for (int r = 0; t != null && r < t.getRowCount(); r++) {
                StringBuilder row = new StringBuilder();
                for (int c = 0; c < t.getColumnCount(); c++) row.append(c > 0 ? " | " : "").append(t.getValueAt(r, c));
                rows.add(row.toString());
            }
            return rows;
        });
    }

    /** Waits for the rows of the table (by its first column) to be the given ones. */
    static void waitRows(Container root, String firstColumn, String... expected) {
        try {
            waitFor("rows " + java.util.Arrays.asList(expected), () -> rows(root, firstColumn).equals(java.util.Arrays.asList(expected)));
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            onEdt(() -> {
                for (JTable t : findAll(root, JTable.class)) {
                    if (!t.isShowing()) continue;
                    shown.append("\n table");
                    for (int c = 0; c < t.getColumnCount(); c++) shown.append(" ").append(t.getColumnName(c));
                    for (int r = 0; r < t.getRowCount(); r++) {
                        shown.append("\n  ");
                        for (int c = 0; c < t.getColumnCount(); c++) shown.append(c > 0 ? " | " : "").append(t.getValueAt(r, c));
                    }
                }
                return null;
            });
            throw new AssertionError(e.getMessage() + "; showing:" + shown);
        }
    }

    /** Waits for the table to have a row starting with the text, and selects it (ctrl adds to the selection). */
    static void select(Container root, String firstColumn, String rowStart, boolean add) {
        waitFor("row " + rowStart, () -> rows(root, firstColumn).stream().anyMatch(r -> r.startsWith(rowStart)));
        onEdt(() -> {
            JTable t = table(root, firstColumn);
            int r = 0;
            while (!rows(root, firstColumn).get(r).startsWith(rowStart)) r++;
            if (add) t.addRowSelectionInterval(r, r);
            else {
                t.clearSelection();
                t.setRowSelectionInterval(r, r);
            }
            return null;
        });
    }

    /**
     * Clicks the button once it is enabled (the toolbar's buttons are briefly disabled while the
     * console is busy, so a click that finds it disabled is made again, as a user does).
     */
    static void press(Container root, String text) {
        java.util.concurrent.atomic.AtomicBoolean clicked = new java.util.concurrent.atomic.AtomicBoolean();
        while (!clicked.get()) {
            waitFor(text + " enabled", () -> {
                javax.swing.AbstractButton b = find(root, javax.swing.AbstractButton.class, text);
                return b != null && b.isEnabled();
            });
            java.util.concurrent.CountDownLatch tried = new java.util.concurrent.CountDownLatch(1);
            javax.swing.AbstractButton b = onEdt(() -> find(root, javax.swing.AbstractButton.class, text));
            javax.swing.SwingUtilities.invokeLater(() -> {
                clicked.set(b.isEnabled());
                tried.countDown();
                if (clicked.get()) b.doClick();
            });
            try {
                tried.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Types the texts into the window's text fields, in their order (null leaves one as it is). */
    static void type(Window w, String... texts) {
        onEdt(() -> {
            List<JTextField> fields = findAll(w, JTextField.class);
            for (int i = 0; i < texts.length; i++) if (texts[i] != null) fields.get(i).setText(texts[i]);
            return null;
        });
    }

    /** The items of the window's (first) list, as shown. */
    static List<String> items(Window w) {
        return onEdt(() -> {
            javax.swing.JList<?> list = find(w, javax.swing.JList.class, null);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) names.add(String.valueOf(list.getModel().getElementAt(i)));
            return names;
        });
    }

    /** Chooses the item shown with the text in the window's first showing combo box that has it. */
    static void choose(Container root, String item) {
        waitFor("choice " + item, () -> {
            for (JComboBox<?> c : findAll(root, JComboBox.class)) {
                for (int i = 0; c.isShowing() && i < c.getItemCount(); i++) {
                    if (item.equals(String.valueOf(c.getItemAt(i)))) {
                        c.setSelectedIndex(i);
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /** A showing window other than the main one whose title is the text. */
    static Window dialog(String title) {
        return dialog(title, "");
    }

    /** A showing dialog with the title that shows the text. */
    static Window dialog(String title, String text) {
        try {
            return waitForWindow("window " + title + " showing " + text, w -> w instanceof java.awt.Dialog
                    && title.equals(((java.awt.Dialog) w).getTitle()) && texts(w).contains(text));
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            for (Window w : Window.getWindows())
                if (w.isShowing()) shown.append("\n").append(w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : w.getName()).append(": ").append(texts(w).replace('\n', ' '));
            throw new AssertionError(e.getMessage() + "; showing:" + shown);
        }
    }

    /** Waits for the window to close. */
    static void closed(Window w) {
        waitFor("window closed", () -> !w.isShowing());
    }
}
