package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import static com.pelvaro.ima.ConsoleHarness.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import java.awt.*;
import javax.swing.*;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import org.junit.Test;

public class ExploreTest {
    static ConsoleHarness h;
    static AdminTree tree;
    @Test
    public void explore() throws Exception {
        h = ConsoleHarness.start();
        h.logOn();
        tree = onEdt(() -> find(h.frame(), AdminTree.class, null));
        String script = System.getProperty("explore", "props");
        h.server.getFarm().findNode("Applications/Notepad").values.put("users", "CORP\\bob");
        open(tree, "Applications");
        open(tree, "Applications/Notepad");
        Thread.sleep(1500);
        System.out.println("EXPLORE actions: " + h.menuItems("Actions"));
        if (script.equals("props")) {
            h.menu("Actions", "Properties");
            Thread.sleep(4000);
            Window w = waitForWindowWithText("Notepad Configuration");
            System.out.println("EXPLORE pages " + pages(w));
            System.out.println("EXPLORE INITIAL"); dump(w);
            for (String p : pages(w)) { int idx = pages(w).indexOf(p); SwingUtilities.invokeLater(() -> find(w, JList.class, null).setSelectedIndex(idx)); Thread.sleep(500); for (Window x : Window.getWindows()) if (x.isShowing() && x != w && x != h.frame()) { System.out.println("EXPLORE MESSAGE"); dump(x); SwingUtilities.invokeLater(() -> x.dispose()); } Thread.sleep(700); System.out.println("EXPLORE PAGE " + p + " showing=" + w.isShowing()); dump(w); }
        }
        if (script.equals("propsave")) {
            h.menu("Actions", "Properties");
            Window w = waitForWindowWithText("Notepad Configuration");
            Thread.sleep(3000);
            page(w, "?Application_Location");
            onEdt(() -> { for (JTextField f : findAll(w, JTextField.class)) if (f.isShowing() && "notepad.exe".equals(f.getText())) f.setText("notepad.exe /a"); return null; });
            page(w, "?Application_Name");
            onEdt(() -> { java.util.List<JTextField> fs = new java.util.ArrayList<>(); for (JTextField f : findAll(w, JTextField.class)) if (f.isShowing() && f.isEditable()) fs.add(f); fs.get(fs.size() - 1).setText("A plain editor"); return null; });
            page(w, "?Client_Appearance");
            onEdt(() -> { JComboBox c = find(w, JComboBox.class, null); for (JComboBox x : findAll(w, JComboBox.class)) if (x.isShowing()) { x.setSelectedIndex(1); break; } return null; });
            dump(w);
            click(w, "OK");
            Thread.sleep(1500);
            for (Window x : Window.getWindows()) if (x.isShowing() && x != h.frame() && x != w) { System.out.println("EXPLORE CONFIRM"); dump(x); click(x, "Yes"); }
            Thread.sleep(3000);
            System.out.println("EXPLORE FARM " + h.server.getFarm().findNode("Applications/Notepad").values);
            for (Window x : Window.getWindows()) if (x.isShowing() && x != h.frame()) { System.out.println("EXPLORE LEFT"); dump(x); }
            h.menu("Actions", "Properties");
            Window w2 = waitForWindowWithText("Notepad Configuration");
            Thread.sleep(3000);
            for (String p : new String[] {"?Application_Location", "?Application_Name", "?Client_Appearance"}) { page(w2, p); System.out.println("EXPLORE PAGE " + p); dump(w2); }
        }
        if (script.startsWith("menu:")) {
            System.out.println("EXPLORE appsub: " + h.menuItems("Actions", "Published Application"));
            h.menu("Actions", "Published Application", script.substring(5).replace("+", " "));
            Thread.sleep(3000);
            Window w = null;
            for (Window x : Window.getWindows()) if (x.isShowing() && x != h.frame()) w = x;
            for (int i = 0; i < 14 && w != null && w.isShowing(); i++) {
                System.out.println("EXPLORE STEP " + i); dump(w);
                Window ww = w;
                onEdt(() -> { AbstractButton ex = find(ww, AbstractButton.class, "Use an existing client file"); if (ex != null && ex.isShowing() && !ex.isSelected()) ex.doClick(); return null; });
                if (script.contains("Rename")) onEdt(() -> { for (JTextField f : findAll(ww, JTextField.class)) if (f.isShowing() && f.isEditable()) f.setText("Text Pad"); return null; });
                AbstractButton next = onEdt(() -> { AbstractButton b = find(ww, AbstractButton.class, "Next"); if (b != null && b.isShowing() && b.isEnabled()) return b; b = find(ww, AbstractButton.class, "Finish"); if (b != null && b.isShowing()) return b; AbstractButton ok = find(ww, AbstractButton.class, "OK"); return ok != null ? ok : find(ww, AbstractButton.class, "Yes"); });
                if (next == null) break;
                SwingUtilities.invokeLater(next::doClick);
                Thread.sleep(1500);
                for (Window x : Window.getWindows()) if (x.isShowing() && x != w && x != h.frame()) { System.out.println("EXPLORE MESSAGE"); dump(x); Window xx = x; SwingUtilities.invokeLater(() -> xx.dispose()); }
            }
            System.out.println("EXPLORE FARM " + h.server.getFarm().findNode("Applications").children);
        }
        if (script.equals("wizard")) {
            open(tree, "Applications");
            h.menu("Actions", "?New_Published_Application");
            Thread.sleep(3000);
            Window w = null;
            for (Window x : Window.getWindows()) if (x.isShowing() && x != h.frame()) w = x;
            for (int i = 0; i < 12 && w.isShowing(); i++) {
                System.out.println("EXPLORE STEP " + i); dump(w);
                Window ww = w;
                int step = i;
                onEdt(() -> { java.util.List<JTextField> fs = new java.util.ArrayList<>(); for (JTextField f : findAll(ww, JTextField.class)) if (f.isShowing() && f.isEditable() && f.isEnabled()) fs.add(f);
                    if (step == 0) { fs.get(0).setText("Editor"); fs.get(1).setText("Text editor"); }
                    if (step == 1 && !fs.isEmpty()) fs.get(0).setText("edit.exe");
                    AbstractButton tn = find(ww, AbstractButton.class, "TypeName"); if (tn != null && tn.isShowing()) SwingUtilities.invokeLater(tn::doClick);
                    AbstractButton all = find(ww, AbstractButton.class, "Add All"); if (all != null && all.isShowing() && all.isEnabled()) all.doClick();
                    return null; });
                Thread.sleep(1500);
                for (Window x : Window.getWindows()) if (x.isShowing() && x != w && x != h.frame()) { System.out.println("EXPLORE TYPENAME"); dump(x); Window xx = x;
                    onEdt(() -> { find(xx, JTextComponent.class, null); for (JTextComponent t : findAll(xx, JTextComponent.class)) if (t.isEditable()) t.setText("CORP\\alice; LAB\\Testers"); return null; });
                    Thread.sleep(300); AbstractButton ok = onEdt(() -> find(xx, AbstractButton.class, "OK")); SwingUtilities.invokeLater(ok::doClick); Thread.sleep(1500);
                    for (Window y : Window.getWindows()) if (y.isShowing() && y != w && y != h.frame()) { System.out.println("EXPLORE AFTER TYPENAME"); dump(y); }
                    System.out.println("EXPLORE STEP AFTER TYPENAME"); dump(w); }
                AbstractButton next = onEdt(() -> { AbstractButton b = find(ww, AbstractButton.class, "Next"); return b != null && b.isShowing() && b.isEnabled() ? b : find(ww, AbstractButton.class, "Finish"); });
                if (next == null) { for (AbstractButton b : findAll(w, AbstractButton.class)) System.out.println("btn " + b.getText()); break; }
                SwingUtilities.invokeLater(next::doClick);
                Thread.sleep(1500);
                for (Window x : Window.getWindows()) if (x.isShowing() && x != w && x != h.frame()) { System.out.println("EXPLORE MESSAGE"); dump(x); Window xx = x; SwingUtilities.invokeLater(() -> xx.dispose()); }
            }
        }
        Thread.sleep(1000);
    }

    static void page(Window w, String p) throws Exception {
        int idx = pages(w).indexOf(p); SwingUtilities.invokeLater(() -> find(w, JList.class, null).setSelectedIndex(idx)); Thread.sleep(700);
        for (Window x : Window.getWindows()) if (x.isShowing() && x != w && x != h.frame()) { System.out.println("EXPLORE MESSAGE"); dump(x); SwingUtilities.invokeLater(() -> x.dispose()); }
    }

    static void dump(Container root) {
        onEdt(() -> {
            for (Component c : findAll(root, Component.class)) {
                if (!c.isShowing()) continue;
                String t = c instanceof JLabel ? "L " + ((JLabel) c).getText()
                        : c instanceof AbstractButton ? "B " + ((AbstractButton) c).getText() + (c instanceof JToggleButton ? " sel=" + ((JToggleButton) c).isSelected() : "")
                        : c instanceof JTextComponent ? "T [" + ((JTextComponent) c).getText() + "]"
                        : c instanceof JComboBox ? "C " + ((JComboBox) c).getSelectedItem()
                        : c instanceof JList ? "LIST " + ((JList) c).getModel().getSize() + (((JList) c).getModel().getSize() > 0 ? " " + ((JList) c).getModel().getElementAt(0) : "")
                        : c instanceof JTable ? "TABLE " + ((JTable) c).getRowCount() + " " + rows((JTable) c)
                        : c instanceof JSpinner ? "SPIN " + ((JSpinner) c).getValue() : null;
                if (t != null) System.out.println("   " + t + (c.isEnabled() ? "" : " (disabled)"));
            }
            return null;
        });
    }
    static String rows(JTable t) { StringBuilder s = new StringBuilder(); for (int r = 0; r < Math.min(5, t.getRowCount()); r++) { s.append("{"); for (int c = 0; c < t.getColumnCount(); c++) s.append(t.getValueAt(r, c)).append(";"); s.append("}"); } return s.toString(); }

    static void open(AdminTree tree, String path) {
        waitFor(path, () -> row(tree, path) != null || expandParent(tree, path));
        onEdt(() -> { TreePath p = row(tree, path); tree.setSelectionPath(p); tree.expandPath(p); return null; });
        waitFor("selected " + path, () -> ImaContext.getService().getCurrentObject() == row(tree, path).getLastPathComponent());
    }
    static boolean expandParent(AdminTree tree, String path) {
        int i = path.lastIndexOf('/');
        if (i > 0) { TreePath p = row(tree, path.substring(0, i)); if (p != null) tree.expandPath(p); }
        return false;
    }
}
