package com.pelvaro.ima;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;
import com.pelvaro.ima.Plugins.ViewMgr.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import standin.FarmServer;

/**
 * Stand-in farm server + console + logon, for the job tests. The console keeps its services in
 * statics, so there is one console per JVM (the build forks one JVM per test class): start() starts
 * the stand-in on a free loopback port and the console as its main does, with its profile (ima.ini)
 * in a temp home and its working folder (Plugins/) the build's target/console.
 * Texts are matched as shown, ignoring a trailing '*' (the console's mark for an untranslated text).
 */
public final class ConsoleHarness {

    /** The account the stand-in accepts (stubs/standin.properties). */
    public static final String USER = "admin", DOMAIN = "CORP", PASSWORD = "admin";
    public static final long TIMEOUT = 30000;
    /** A system property naming the home (profile folder) to use instead of a new temp one. */
    public static final String HOME_PROPERTY = "harness.home";

    private static ConsoleHarness instance;

    public final FarmServer server;
    public final File home;
    public final File workDir;

    private ConsoleHarness(File workDir, String... args) throws Exception {
        this.workDir = workDir;
        String given = System.getProperty(HOME_PROPERTY);
        home = given != null ? new File(given) : Files.createTempDirectory("ima-home").toFile();
        server = new FarmServer(new File("stubs/standin.properties"));
        int port = server.start(0);
        System.setProperty("user.home", home.getPath());
        System.setProperty("user.dir", workDir.getAbsolutePath());
        String[] all = new String[args.length + 1];
        all[0] = "-port:" + port;
        System.arraycopy(args, 0, all, 1, args.length);
        MainFrame.main(all);
    }

    /** Starts the stand-in and the console once per JVM, from the build's target/console. */
    public static ConsoleHarness start(String... args) throws Exception {
        return start(new File("target/console"), args);
    }

    /** As start(), from a temp working folder with an empty Plugins/: the core alone. */
    public static ConsoleHarness startCore(String... args) throws Exception {
        File work = Files.createTempDirectory("ima-work").toFile();
        new File(work, "Plugins").mkdir();
        return start(work, args);
    }

    /** As start(), with another working folder (its Plugins/ is read). */
    public static synchronized ConsoleHarness start(File workDir, String... args) throws Exception {
        if (instance == null) {
            instance = new ConsoleHarness(workDir, args);
            Runtime.getRuntime().addShutdownHook(new Thread(instance.server::stop));
        }
        return instance;
    }

    public MainFrame frame() {
        return (MainFrame) onEdt(ConsoleHarness::mainFrame);
    }

    private static Frame mainFrame() {
        for (Frame f : Frame.getFrames()) {
            if (f instanceof MainFrame) return f;
        }
        return null;
    }

    public boolean isLoggedOn() {
        return onEdt(() -> mainFrame() != null && mainFrame().isVisible());
    }

    /** Logs on with the stand-in's account through the logon prompt and waits for the main window (a test run again finds it logged on). */
    public void logOn() {
        if (isLoggedOn()) return;
        submitLogon("localhost", USER, PASSWORD, DOMAIN);
        waitFor("main window", this::isLoggedOn);
    }

    /** Fills the logon prompt (server, user, password, domain) and presses its OK button. */
    public void submitLogon(String server, String user, String password, String domain) {
        Window prompt = logonPrompt();
        onEdt(() -> {
            JComboBox<?> combo = find(prompt, JComboBox.class, null);
            ((JTextComponent) combo.getEditor().getEditorComponent()).setText(server);
            combo.setSelectedItem(server);
            List<JTextField> fields = findAll(prompt, JTextField.class);
            fields.removeIf(f -> SwingUtilities.isDescendingFrom(f, combo));
            fields.get(0).setText(user);
            fields.get(1).setText(password);
            fields.get(2).setText(domain);
            return null;
        });
        click(prompt, "OK");
    }

    /** Selects the farm (the root of the farm tree) and opens its Properties, as a user does. */
    public Window farmProperties() {
        JTree tree = farmTree();
        waitFor("farm root", () -> onEdt(() -> tree.getRowCount() > 0));
        onEdt(() -> {
            tree.setSelectionRow(0);
            return null;
        });
        waitFor("farm selected", () -> onEdt(() -> ImaContext.getService().getCurrentObject() != null
                && ImaContext.getService().getCurrentObject() == tree.getPathForRow(0).getLastPathComponent()));
        menu("Actions", "Properties");
        return waitForWindowWithText(server.getFarm().getName() + " Configuration");
    }

    /** Opens the farm tree's folders on the way to the node at the path and selects it, as clicks do. */
    public void select(String path) {
        open(farmTree(), path);
    }

    /** Opens the tree's folders on the way to the node at the path ("Administrators/CORP\\alice") and selects it, as clicks do. */
    public static void open(JTree tree, String path) {
        String part = null;
        for (String name : path.split("/")) {
            String p = part = part == null ? name : part + "/" + name;
            waitFor("tree row " + p, () -> row(tree, p) != null);
            onEdt(() -> {
                tree.expandPath(row(tree, p));
                return null;
            });
        }
        long[] tried = {0};
        waitFor(path + " selected", () -> {
            TreePath p = row(tree, path);
            if (p != null && ImaContext.getService().getCurrentObject() == p.getLastPathComponent()) return true;
            if (System.currentTimeMillis() - tried[0] > 3000) { // a reply that reloads the tree may drop the selection
                String prefix = null;
                for (String name : path.split("/")) {
                    prefix = prefix == null ? name : prefix + "/" + name;
                    if (row(tree, prefix) != null) tree.expandPath(row(tree, prefix));
                }
                if (tried[0] > 0 && row(tree, path) != null) tree.clearSelection();
                tried[0] = System.currentTimeMillis();
                if (row(tree, path) != null) tree.setSelectionPath(row(tree, path));
            }
            return false;
        });
    }

    /** The farm tree of the main window. */
    public static AdminTree farmTree() {
        return onEdt(() -> find(mainFrame(), AdminTree.class, null));
    }

    /** Brings the main window's tab with the title to the front, as a click on it does. */
    public void showTab(String title) {
        waitFor("tab " + title, () -> {
            for (javax.swing.JTabbedPane tabs : findAll(frame(), javax.swing.JTabbedPane.class))
                if (tabs.isShowing() && tabs.indexOfTab(title) >= 0) {
                    tabs.setSelectedIndex(tabs.indexOfTab(title));
                    return true;
                }
            return false;
        });
    }

    /** The showing table of the window (the main window's when root is null). */
    public javax.swing.JTable table(Container root) {
        return onEdt(() -> {
            for (javax.swing.JTable t : findAll(root == null ? frame() : root, javax.swing.JTable.class))
                if (t.isShowing()) return t;
            return null;
        });
    }

    /** The texts of a column of the table, one per row. */
    public static List<String> column(javax.swing.JTable table, int column) {
        return onEdt(() -> {
            List<String> cells = new ArrayList<>();
            for (int r = 0; r < table.getRowCount(); r++) cells.add(String.valueOf(table.getValueAt(r, column)));
            return cells;
        });
    }

    /** Right-clicks the row of the table (adding it to the selection with ctrl) and returns the popup menu. */
    public static JPopupMenu popup(javax.swing.JTable table, int row, boolean ctrl) {
        onEdt(() -> {
            if (!ctrl) table.clearSelection(); // a click on the row selects it anew
            table.addRowSelectionInterval(row, row);
            java.awt.Rectangle cell = table.getCellRect(row, 0, false);
            for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED })
                table.dispatchEvent(new java.awt.event.MouseEvent(table, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK,
                        cell.x + 5, cell.y + 5, 1, true, java.awt.event.MouseEvent.BUTTON3));
            return null;
        });
        return shownPopup();
    }

    /**
     * Right-clicks the row of the table as the mouse does, at the row's point: press (the popup
     * trigger), release and click, selecting nothing itself; returns the popup menu.
     */
    public static JPopupMenu rightClick(JTable table, int row) {
        onEdt(() -> {
            Rectangle cell = table.getCellRect(row, 0, false);
            mouseClick(table, cell.x + 5, cell.y + 5, true);
            return null;
        });
        return shownPopup();
    }

    /** Clicks the component at the point as the mouse does: press (with the right button, the popup trigger), release and click. */
    public static void mouseClick(Component c, int x, int y, boolean right) {
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
            c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK,
                    x, y, 1, right && id == MouseEvent.MOUSE_PRESSED, right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
    }

    /** The popup menu that shows, once it does. */
    private static JPopupMenu shownPopup() {
        AtomicReference<JPopupMenu> menu = new AtomicReference<>();
        waitFor("popup menu", () -> {
            for (MenuElement e : javax.swing.MenuSelectionManager.defaultManager().getSelectedPath())
                if (e instanceof JPopupMenu) menu.set((JPopupMenu) e);
            return menu.get() != null;
        });
        return menu.get();
    }

    /** Clicks the item of the popup menu with the text. */
    public static void clickItem(JPopupMenu menu, String text) {
        JMenuItem item = onEdt(() -> {
            for (Component c : menu.getComponents())
                if (c instanceof JMenuItem && text.equals(strip(((JMenuItem) c).getText()))) return (JMenuItem) c;
            throw new AssertionError("no item " + text);
        });
        SwingUtilities.invokeLater(() -> {
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            item.doClick(0);
        });
    }

    /** The texts of the enabled items of the popup menu; closes the menu. */
    public static List<String> enabledItems(JPopupMenu menu) {
        return onEdt(() -> {
            List<String> enabled = new ArrayList<>();
            for (Component c : menu.getComponents())
                if (c instanceof JMenuItem && c.isEnabled()) enabled.add(strip(((JMenuItem) c).getText()));
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            return enabled;
        });
    }

    /** The titles of the pages listed on the left of a Properties window. */
    public static List<String> pages(Window properties) {
        return onEdt(() -> {
            javax.swing.JList<?> list = find(properties, javax.swing.JList.class, null);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < list.getModel().getSize(); i++) titles.add(String.valueOf(list.getModel().getElementAt(i)));
            return titles;
        });
    }

    /** Shows the page with the title, as a click in the list of pages does once the console no longer waits (its wait cursor). */
    public static void showPage(Window properties, String title) {
        int index = pages(properties).indexOf(title);
        waitFor("the console idle, to show page " + title, () -> {
            boolean idle = !ImaContext.getService().isWaiting();
            if (idle) find(properties, javax.swing.JList.class, null).setSelectedIndex(index);
            return idle;
        });
    }

    /** The logon prompt (the window holding the server combo), waiting for it to show. */
    public Window logonPrompt() {
        return waitForWindow("logon prompt", w -> find(w, JComboBox.class, null) != null
                && findAll(w, JTextField.class).size() >= 4);
    }

    /** Actions > Log Off, answering Yes to the confirmation; waits for the prompt. */
    public void logOff() {
        menu("Actions", "LogoffLabel");
        click(waitForWindowWithText("LogoffFarmQuestion"), "Yes");
        waitFor("logged off", () -> !isLoggedOn());
        logonPrompt();
    }

    /**
     * Starts a child JVM running the main of the given class (on this JVM's class path) with the
     * given home, for jobs that end the process or need a second start; its output is inherited.
     */
    public static Process startChild(Class<?> main, File home, String... args) throws Exception {
        return child(main, home, false, args).inheritIO().start();
    }

    /**
     * The child JVM of startChild, not started yet; with the native stand-ins the build lays out in
     * target/console on its java.library.path when nativeLibraries is set.
     */
    public static ProcessBuilder child(Class<?> main, File home, boolean nativeLibraries, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-D" + HOME_PROPERTY + "=" + home.getPath());
        if (nativeLibraries) cmd.add("-Djava.library.path=" + new File("target/console").getAbsolutePath());
        cmd.add("-cp");
        cmd.add(new File(ConsoleHarness.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator
                + new File(MainFrame.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        cmd.add(main.getName());
        for (String a : args) cmd.add(a);
        return new ProcessBuilder(cmd);
    }

    /**
     * Runs the child to its end with its output, errors included, in a file whose path it gets as
     * its last argument; fails, showing the output, unless it exits with 0 within two minutes.
     */
    public static String run(ProcessBuilder child) throws Exception {
        File out = File.createTempFile("child", ".txt");
        child.command().add(out.getPath());
        Process p = child.redirectErrorStream(true).redirectOutput(out).start();
        boolean ended = p.waitFor(120, java.util.concurrent.TimeUnit.SECONDS);
        if (!ended) p.destroyForcibly().waitFor();
        String output = new String(Files.readAllBytes(out.toPath()));
        out.delete();
        if (!ended || p.exitValue() != 0)
            throw new AssertionError("the child " + (ended ? "exited with " + p.exitValue() : "did not end") + ":\n" + output);
        return output;
    }

    // --- windows and components ---

    /** Waits for a showing window that matches, and returns it. */
    public static Window waitForWindow(String what, java.util.function.Predicate<Window> match) {
        AtomicReference<Window> found = new AtomicReference<>();
        waitFor(what, () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && match.test(w)) {
                    found.set(w);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    /** Waits for a showing window whose labels or texts contain the text. */
    public static Window waitForWindowWithText(String text) {
        return waitForWindow("window showing \"" + text + "\"", w -> texts(w).contains(text));
    }

    /** All label, button and text-component texts in the window, one per line. */
    public static String texts(Container root) {
        StringBuilder sb = new StringBuilder();
        onEdt(() -> {
            for (Component c : findAll(root, Component.class)) {
                String t = c instanceof JLabel ? ((JLabel) c).getText()
                        : c instanceof AbstractButton ? ((AbstractButton) c).getText()
                        : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
                if (t != null) sb.append(t).append('\n');
            }
            if (root instanceof Frame) sb.append(((Frame) root).getTitle()).append('\n');
            if (root instanceof java.awt.Dialog) sb.append(((java.awt.Dialog) root).getTitle()).append('\n');
            return null;
        });
        return sb.toString();
    }

    /** Types the text into the field, a key event a character (over its selected text), as a user does. */
    public static void typeKeys(JTextComponent field, String text) {
        onEdt(() -> {
            for (char c : text.toCharArray())
                field.dispatchEvent(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                        java.awt.event.KeyEvent.VK_UNDEFINED, c));
            return null;
        });
    }

    /** Clicks into the field and types the text over what it holds (Ctrl+A), key by key, as a user does. */
    public static void typeOver(JTextComponent field, String text) {
        onEdt(() -> {
            long now = System.currentTimeMillis();
            for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED, java.awt.event.MouseEvent.MOUSE_CLICKED })
                field.dispatchEvent(new java.awt.event.MouseEvent(field, id, now, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, java.awt.event.MouseEvent.BUTTON1));
            field.dispatchEvent(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_PRESSED, now, java.awt.event.InputEvent.CTRL_DOWN_MASK,
                    java.awt.event.KeyEvent.VK_A, java.awt.event.KeyEvent.CHAR_UNDEFINED));
            for (char c : text.toCharArray()) {
                int code = java.awt.event.KeyEvent.getExtendedKeyCodeForChar(c);
                field.dispatchEvent(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_PRESSED, now, 0, code, c));
                field.dispatchEvent(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_TYPED, now, 0, java.awt.event.KeyEvent.VK_UNDEFINED, c));
                field.dispatchEvent(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_RELEASED, now, 0, code, c));
            }
            return null;
        });
    }

    /** A key pressed and released on the component, with the character it types. */
    public static void key(Component c, int code, int modifiers, char ch) {
        long now = System.currentTimeMillis();
        c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_PRESSED, now, modifiers, code, ch));
        if (ch != java.awt.event.KeyEvent.CHAR_UNDEFINED)
            c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_TYPED, now, modifiers, java.awt.event.KeyEvent.VK_UNDEFINED, ch));
        c.dispatchEvent(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_RELEASED, now, modifiers, code, ch));
    }

    /** Clicks the button in the window whose text is the given one. */
    public static void click(Container root, String text) {
        AbstractButton b = onEdt(() -> find(root, AbstractButton.class, text));
        if (b == null) throw new AssertionError("no button \"" + text + "\" in:\n" + texts(root));
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Opens a menu of the main window as a user does and clicks the item at the path. */
    public void menu(String... path) {
        MenuElement current = onEdt(() -> mainFrame() == null ? null : ((javax.swing.JFrame) mainFrame()).getJMenuBar());
        for (String step : path) {
            MenuElement parent = current;
            waitFor("menu item \"" + step + "\"", () -> menuChild(parent, step) != null);
            JMenuItem item = onEdt(() -> menuChild(parent, step));
            if (item instanceof JMenu) {
                onEdt(() -> { ((JMenu) item).doClick(0); return null; });
                current = item;
            } else {
                SwingUtilities.invokeLater(() -> {
                    javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
                    item.doClick(0);
                });
            }
        }
    }

    /** The texts of the items of a menu of the main window, as shown when the user opens it. */
    public List<String> menuItems(String... path) {
        menu(path);
        List<String> names = new ArrayList<>();
        onEdt(() -> {
            MenuElement m = ((javax.swing.JFrame) mainFrame()).getJMenuBar();
            for (String step : path) m = menuChild(m, step);
            for (MenuElement e : ((JMenu) m).getPopupMenu().getSubElements()) {
                names.add(strip(((JMenuItem) e).getText()));
            }
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            return null;
        });
        return names;
    }

    private static JMenuItem menuChild(MenuElement parent, String text) {
        MenuElement[] kids = parent instanceof JMenu ? ((JMenu) parent).getPopupMenu().getSubElements()
                : parent instanceof JMenuBar ? parent.getSubElements() : new MenuElement[0];
        for (MenuElement e : kids) {
            if (e instanceof JMenuItem && text.equals(strip(((JMenuItem) e).getText()))) return (JMenuItem) e;
            if (e instanceof JPopupMenu) {
                JMenuItem in = menuChild(e, text);
                if (in != null) return in;
            }
        }
        return null;
    }

    /** The item with the text of the popup menu that shows. */
    public static JMenuItem popupItem(String text) {
        for (MenuElement e : javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()) {
            if (!(e instanceof JPopupMenu)) continue;
            for (Component c : ((JPopupMenu) e).getComponents()) {
                if (c instanceof JMenuItem && text.equals(strip(((JMenuItem) c).getText()))) return (JMenuItem) c;
            }
        }
        return null;
    }

    /** Types the text into the input window with the title, presses its OK and waits for it to close. */
    public static void answer(String title, String text) {
        Window dialog = waitForWindowWithText(title);
        onEdt(() -> {
            find(dialog, JTextField.class, null).setText(text);
            return null;
        });
        click(dialog, "OK");
        waitFor("the input window closed", () -> !dialog.isShowing());
    }

    /** A showing window whose texts contain the text, or null. */
    public static Window message(String text) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && texts(w).contains(text)) return w;
        }
        return null;
    }

    // --- the farm tree ---

    /** The row of the tree with the path below its root ("Servers/Web"), or null. */
    public static TreePath row(JTree tree, String path) {
        return onEdt(() -> {
            for (int r = 0; r < tree.getRowCount(); r++) {
                if (path.equals(pathOf(tree.getPathForRow(r)))) return tree.getPathForRow(r);
            }
            return null;
        });
    }

    /**
     * Opens the tree down to the node, selects it and gives the tree the focus, as clicks in the
     * tree do (the details view takes the focus; the user clicks the tree again, so its node is
     * acted on).
     */
    public static void selectInTree(JTree tree, String path) {
        open(tree, path);
        onEdt(() -> { tree.requestFocus(); return null; });
        long[] moved = {System.currentTimeMillis()};
        waitFor("focus in the tree", () -> {
            Object[] selected = com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.getSelectedObjects();
            if (focus(tree) && selected != null && selected.length == 1 && selected[0] == row(tree, path).getLastPathComponent()) return true;
            // a list refilled after the tree took the focus selects its rows again, and the console acts
            // on them: the focus leaves the tree and comes back, as clicks elsewhere and on the tree do
            if (tree.isFocusOwner() && System.currentTimeMillis() - moved[0] > 2000) {
                moved[0] = System.currentTimeMillis();
                tree.transferFocus();
            }
            return false;
        });
    }

    /** Whether the component has the focus; if not, asks for it again (a drag or a closed window may have taken it). */
    public static boolean focus(Component c) {
        if (c.isFocusOwner()) return true;
        c.requestFocus();
        return false;
    }

    /** The row of the farm tree with the path below the farm, or null. */
    public static TreePath row(String path) {
        return row(farmTree(), path);
    }

    /** The point of the tree's row with the path where a click or a drag takes it, once it shows. */
    public static Point rowPoint(JTree tree, String path) {
        waitFor("tree row " + path, () -> row(tree, path) != null);
        return onEdt(() -> {
            Rectangle r = tree.getPathBounds(row(tree, path));
            return new Point(r.x + 8, r.y + r.height / 2);
        });
    }

    /** The names of the tree path below its root, joined with "/". */
    public static String pathOf(TreePath p) {
        StringBuilder s = new StringBuilder();
        for (int i = 1; i < p.getPathCount(); i++) s.append(i > 1 ? "/" : "").append(p.getPathComponent(i));
        return s.toString();
    }

    /** The names of the children of the tree row with the path. */
    public static List<String> children(JTree tree, String path) {
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            TreeNode node = (TreeNode) row(tree, path).getLastPathComponent();
            for (int i = 0; i < node.getChildCount(); i++) names.add(node.getChildAt(i).toString());
            return names;
        });
    }

    /** The names of the children of the farm tree's row with the path. */
    public static List<String> children(String path) {
        return children(farmTree(), path);
    }

    /** The table showing the members of the selected folder. */
    public static JTable table() {
        return onEdt(() -> {
            for (JTable t : findAll(mainFrame(), JTable.class)) {
                if (t.isShowing()) return t;
            }
            return null;
        });
    }

    /** The middle of the member's cell in the table. */
    public static Point cell(String name) {
        return onEdt(() -> {
            JTable t = table();
            for (int r = 0; r < t.getRowCount(); r++) {
                for (int c = 0; c < t.getColumnCount(); c++) {
                    if (t.getValueAt(r, c) != null && name.equals(t.getValueAt(r, c).toString())) {
                        Rectangle b = t.getCellRect(r, c, false);
                        t.scrollRectToVisible(b); // a long list may hold it out of the window
                        return new Point(b.x + 8, b.y + b.height / 2);
                    }
                }
            }
            throw new AssertionError("no member " + name);
        });
    }

    /** Clicks the member of the open folder, count times, with the modifier keys. */
    public static void clickMember(String name, int modifiers, int count) {
        Point p = cell(name);
        JTable t = table();
        onEdt(() -> {
            t.requestFocusInWindow();
            for (int c = 1; c <= count; c++) {
                for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                    t.dispatchEvent(new MouseEvent(t, id, System.currentTimeMillis(), modifiers | InputEvent.BUTTON1_DOWN_MASK,
                            p.x, p.y, c, false, MouseEvent.BUTTON1));
                }
            }
            return null;
        });
    }

    /** Drags with the mouse from a point of one component to a point of another. */
    public static void drag(Robot robot, Point from, Component source, Point to, Component target) {
        Point a = onEdt(() -> { Point s = new Point(from); SwingUtilities.convertPointToScreen(s, source); return s; });
        Point b = onEdt(() -> { Point s = new Point(to); SwingUtilities.convertPointToScreen(s, target); return s; });
        robot.setAutoDelay(30);
        robot.mouseMove(a.x, a.y);
        robot.waitForIdle();
        DRAGGING.set(false);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 4; i++) robot.mouseMove(a.x + 4 * i, a.y); // along the row: a move onto the next one would select it too
        // the drag starts: a busy machine may take a while, and a drag that starts after the release never ends
        for (int i = 0; i < 60 && !DRAGGING.get(); i++) robot.mouseMove(a.x + 16 + i % 2, a.y);
        for (int i = 1; i <= 20; i++) robot.mouseMove(a.x + (b.x - a.x) * i / 20, a.y + (b.y - a.y) * i / 20);
        robot.mouseMove(b.x + 1, b.y);
        robot.delay(300);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        for (int i = 0; i < 100 && DRAGGING.get(); i++) robot.delay(50);
        if (DRAGGING.getAndSet(false)) { // still held: Escape ends it, as a user would
            robot.keyPress(java.awt.event.KeyEvent.VK_ESCAPE);
            robot.keyRelease(java.awt.event.KeyEvent.VK_ESCAPE);
        }
        robot.setAutoDelay(0);
    }

    /** Whether a drag of the console is under way (its drag sources are the default one). */
    private static final java.util.concurrent.atomic.AtomicBoolean DRAGGING = new java.util.concurrent.atomic.AtomicBoolean();

    static {
        java.awt.dnd.DragSource.getDefaultDragSource().addDragSourceMotionListener(e -> DRAGGING.set(true));
        java.awt.dnd.DragSource.getDefaultDragSource().addDragSourceListener(new java.awt.dnd.DragSourceAdapter() {
            @Override
            public void dragDropEnd(java.awt.dnd.DragSourceDropEvent e) {
                DRAGGING.set(false);
            }
        });
    }

    /** Drags as drag() does until the outcome shows: under Xvfb a drag now and then does not start. */
    public static void dragUntil(String what, Robot robot, Point from, Component source, Point to, Component target,
            Callable<Boolean> done) {
        dragUntil(what, robot, () -> from, source, () -> to, target, done);
    }

    /** As above, with the points found again before each drag: a list laid out again moves its cells. */
    public static void dragUntil(String what, Robot robot, Callable<Point> from, Component source, Callable<Point> to,
            Component target, Callable<Boolean> done) {
        for (int attempt = 0; attempt < 3; attempt++) {
            drag(robot, onEdt(from), source, onEdt(to), target);
            long end = System.currentTimeMillis() + 8000;
            while (System.currentTimeMillis() < end) {
                if (Boolean.TRUE.equals(onEdt(done))) return;
                robot.delay(100);
            }
        }
        throw new AssertionError("no " + what);
    }

    /**
     * Picks the domain's account in the window's account picker (its first showing list, the
     * domains, with the ShowUsers toggle) and adds it with Add, as a user does; waits until the
     * window's last list shows the name.
     */
    public static void addAccount(Container w, String domain, String name) {
        Callable<List<javax.swing.JList>> lists = () -> {
            List<javax.swing.JList> shown = findAll(w, javax.swing.JList.class);
            shown.removeIf(l -> !l.isShowing());
            return shown;
        };
        javax.swing.JList<?> available = onEdt(lists).get(0);
        waitFor("domain " + domain, () -> entries(available).contains(domain));
        onEdt(() -> {
            int i = available.getNextMatch(domain, 0, javax.swing.text.Position.Bias.Forward);
            available.setSelectedIndex(i);
            Rectangle r = available.getCellBounds(i, i);
            available.dispatchEvent(new MouseEvent(available, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 3, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        AbstractButton users = showingButton(w, "ShowUsers");
        if (!onEdt(users::isSelected)) SwingUtilities.invokeLater(users::doClick);
        String account = domain + "\\" + name + ")";
        waitFor(name + " listed", () -> entries(available).contains(account));
        onEdt(() -> {
            for (int i = 0; i < available.getModel().getSize(); i++)
                if (String.valueOf(available.getModel().getElementAt(i)).endsWith(account)) available.setSelectedIndex(i);
            return null;
        });
        AbstractButton add = showingButton(w, "Add");
        waitFor("Add enabled", add::isEnabled);
        SwingUtilities.invokeLater(add::doClick);
        waitFor(name + " chosen", () -> entries(onEdt(lists).get(onEdt(lists).size() - 1)).contains(name));
    }

    private static AbstractButton showingButton(Container w, String text) {
        return onEdt(() -> findAll(w, AbstractButton.class).stream().filter(b -> b.isShowing() && text.equals(b.getText())).findFirst().get());
    }

    private static String entries(javax.swing.JList<?> list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getModel().getSize(); i++) s.append(list.getModel().getElementAt(i)).append('\n');
        return s.toString();
    }

    /** The first component of the type (and text, when not null) under root, depth first. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : findAll(root, type)) {
            if (text == null) return (T) c;
            String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
                    : c instanceof JLabel ? ((JLabel) c).getText() : null;
            if (text.equals(strip(t))) return (T) c;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) out.add((T) c);
            if (c instanceof Container) out.addAll(findAll((Container) c, type));
        }
        return out;
    }

    private static String strip(String t) {
        return t != null && t.endsWith("*") ? t.substring(0, t.length() - 1) : t;
    }

    /** Runs the call on the event thread and returns its result. */
    public static <T> T onEdt(Callable<T> call) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        Runnable r = () -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        };
        try {
            if (SwingUtilities.isEventDispatchThread()) r.run();
            else SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (error.get() != null) throw new AssertionError(error.get());
        return result.get();
    }

    /** Polls the condition (on the event thread) until it holds, failing after TIMEOUT. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (true) {
            if (Boolean.TRUE.equals(onEdt(condition))) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
