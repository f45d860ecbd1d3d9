/*
 * Keeps the list of open ViewWindow dialogs and frames, finds them by title and view object,
 * creates new ones, places them on screen by their placement code and closes them. A caller gets a
 * window from getOrCreateWindow, fills it, then passes it to addWindow. addWindow packs it, brings
 * any existing match to front instead, and otherwise places, registers and shows it. hideWindow
 * hides a window, drops it from the list and queues a WindowDisposer on the event thread. As
 * listener of each added window, it tracks the active and last active window, which choose the
 * owner of new dialogs. It also carries the keyboard input locale from the window last deactivated
 * to the next one activated.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class WindowManager extends JDesktopPane implements WindowListener {
    // Open windows managed by this desktop
    private Vector windows = new Vector();

    // Layout spacing
    private static int gridGap = 10;
    /**
     * Pixel offset between successive cascaded windows.
     */
    private static final int CASCADE_STEP = 30;

    // Owner frame and window activation state
    private JFrame ownerFrame;
    /**
     * Cleared when that window deactivates, while lastActiveWindow keeps it as the fallback owner
     * for new dialogs.
     */
    private ViewWindow activeWindow = null;
    private ViewWindow lastActiveWindow = null;

    // Desktop layout: positioning state
    private int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
    private int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
    /**
     * One counter per cascading region; each placement there moves the next window one
     * CASCADE_STEP further until resetCascade.
     */
    private int diagonalCount = 0;
    private int topCount = 0;
    private int middleLeftCount = 0;
    private int leftCount = 0;
    private int rightCount = 0;
    private int bottomRightCount = 0;

    // Keyboard locale carried between windows
    private Locale keyboardLocale = null;
    private ViewMgrPanel container;

    public WindowManager(ViewMgrPanel owner, JFrame parent) {
        super();
        container = owner;
        ownerFrame = parent;
        setBackground(SystemColor.window);
        putClientProperty("JDesktopPane.dragMode", "outline");
        
        keyboardLocale = readDefaultLocale();

        // Activation of the main frame also applies the carried locale, as does the call just
        // below.
        parent.addWindowListener(new WindowActivationListener(this));
        applyLocale(parent);
    }


    /**
     * Zero insets let internal content use the whole desktop area.
     */
    public Insets getInsets() {
        return new Insets(0, 0, 0, 0);
    }

    public Vector getWindows() {
        return windows;
    }

    public void closeAll() {
        // Close all windows, newest first
        for (int i = windows.size() - 1; i >= 0; i--) {
            ViewWindow item = (ViewWindow) windows.elementAt(i);
            hideWindow(item);
        }
    }

    public void closeWindows(ResourceTreeNode key, int defaultMode) {
        for (int i = windows.size() - 1; i >= 0; i--) {
            ViewWindow window = (ViewWindow) windows.elementAt(i);

            // The view object is compared by identity, and only windows that are closable and
            // whose mode equals defaultMode are hidden.
            if (window.getViewObject() == key && 
                    window.isClosable() && 
                    window.getViewIndex() == defaultMode) {
                hideWindow(window);
            }
        }
    }

    /**
     * Collects each window with a non-null view object, in list order, into a vector that grows in
     * steps of 5.
     */
    public Vector getWindowsOfType(ResourceTreeNode cacheKey) {
        Vector results = new Vector(5, 5);
        Enumeration e = windows.elements();
        while (e.hasMoreElements()) {
            ViewWindow checkWindow = (ViewWindow) e.nextElement();
            ResourceTreeNode windowData = checkWindow.getViewObject();
            if (windowData != null) {
                results.add(checkWindow);
            }
        }
        return results;
    }

    /**
     * Returns the first window in list order whose title equals targetTitle and whose view object
     * is the same instance as targetParent. A null title returns null without searching.
     */
    public ViewWindow findWindow(String targetTitle, ResourceTreeNode targetParent) {
        if (targetTitle == null) {
            return null;
        }
        Enumeration e = windows.elements();
        while (e.hasMoreElements()) {
            Object check = e.nextElement();
            if (check instanceof ViewWindow) {
                ViewWindow window = (ViewWindow) check;
                if (targetTitle.equals(window.getTitle())
                        && window.getViewObject() == targetParent) {
                    return window;
                }
            }
        }
        return null;
    }

    public ViewWindow getActiveWindow() {
        return activeWindow;
    }

    /**
     * First match by title alone, whatever its view object.
     */
    public ViewWindow findWindowByTitle(String targetTitle) {
        if (targetTitle == null) {
            return null;
        }
        Enumeration e = windows.elements();
        while (e.hasMoreElements()) {
            Object check = e.nextElement();
            if (check instanceof ViewWindow) {
                ViewWindow window = (ViewWindow) check;
                if (targetTitle.equals(window.getTitle())) {
                    return window;
                }
            }
        }
        return null;
    }

    public ViewWindow showWindow(String targetTitle, ResourceTreeNode targetParent) {
        ViewWindow window = findWindow(targetTitle, targetParent);
        if (window != null) {
            return bringToFront(window);
        }
        return null;
    }


    public ViewWindow bringToFront(final ViewWindow showWindow) {
        showWindow.setVisible(true);
        showWindow.toFront();
        showWindow.requestFocus();
        // Only frames can be iconified, so dialogs skip the state restore.
        if (showWindow instanceof Frame 
                && ((Frame) showWindow).getState() == Frame.ICONIFIED) {
            ((Frame) showWindow).setState(Frame.NORMAL);
        }
        return showWindow;
    }


    public void closeWindows(Vector oldWindows) {
        if (oldWindows != null) {
            Enumeration e = oldWindows.elements();
            while (e.hasMoreElements()) {
                hideWindow((ViewWindow) e.nextElement());
            }
        }
    }

    public ViewWindow getOrCreateWindow(String targetTitle, 
            ResourceTreeNode targetParent, boolean dialog) {
        return getOrCreateWindow(targetTitle, targetParent, dialog, null);
    }

    /**
     * The owner of a new dialog is chosen in order: the given owner, the active window, the last
     * active window if it is still showing, then the main frame. For example, with no active
     * window and a showing ViewFrame as last active, the dialog is owned by that frame. Frames
     * ignore the owner and take the main frame's icon. The new window is not registered until
     * addWindow.
     */
    public ViewWindow getOrCreateWindow(String targetTitle, 
            ResourceTreeNode targetParent, boolean dialog, Window newOwner) {

        // If window exists, return it
        ViewWindow window = findWindow(targetTitle, targetParent);
        if (window != null) {
            return window;
        }

        if (newOwner == null) {
            // ViewWindow implementations here are JDialog or JFrame subclasses, so the cast to
            // Window holds for them.
            newOwner = (Window) activeWindow;
        }

        if (newOwner == null && lastActiveWindow != null
                && lastActiveWindow.isShowing()) {
            newOwner = (Window) lastActiveWindow;
        }

        if (dialog) {
            if (newOwner != null) {
                if (newOwner instanceof Dialog) {
                    window = new ViewDialog((Dialog) newOwner);
                } else if (newOwner instanceof Frame) {
                    window = new ViewDialog((Frame) newOwner);
                } else {
                    window = new ViewDialog(ownerFrame);
                }
            } else {
                window = new ViewDialog(ownerFrame);
            }
        } else {
            window = new ViewFrame();
            ((ViewFrame) window).setIconImage(ownerFrame.getIconImage());
        }
        window.setTitle(targetTitle);
        return window;
    }

    /**
     * Display an existing window. If no window exists, then a new window is
     * added to the stack.
     * 
     * @param newWindow
     *            The window to be added or displayed.
     */
    public void addWindow(final ViewWindow newWindow) {
        if (newWindow == null) {
            return;
        }
        // Sized once, with its content and buttons in: a size set while they were still coming in
        // could stay on a display without a window manager (a window of its button bar alone).
        ((Window) newWindow).pack();

        // Window with this title and view object already open: bring it to front
        if (showWindow(newWindow.getTitle(), newWindow.getViewObject()) != null) {
            return;
        }
        activeWindow = newWindow;
        lastActiveWindow = newWindow;

        // Window is not open, show it and place it in the container
        newWindow.addWindowListener(this);
        // Placed after pack, so placeWindow works from the packed width and height.
        placeWindow(newWindow);
        windows.add(newWindow);

        // While the service reports waiting, a tabbed content is disabled and the wait cursor is
        // set before the window appears.
        if (com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService()
                .isWaiting()) {
            JComponent component = newWindow.getComponent();
            if (component instanceof TabbedViewPane) {
                component.setEnabled(false);
            }
            newWindow.setCursor(Cursor
                    .getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        newWindow.setVisible(true);
    }

    public void hideWindow(final ViewWindow item) {
        if (item == null) {
            return;
        }
        // Null is ignored; hiding comes before removal from the list and the deferred disposal.
        item.setVisible(false);
        removeWindow(item);
    }

    public void closeWindow(String targetTitle, ResourceTreeNode targetParent) {
        ViewWindow window = findWindow(targetTitle, targetParent);
        if (window != null) {
            hideWindow(window);
        }
    }

    public void closeWindowByTitle(String title) {
        ViewWindow win = findWindowByTitle(title);
        if (win != null) {
            hideWindow(win);
        }
    }

    public void resetCascade() {
        diagonalCount = 0;
        topCount = 0;
        middleLeftCount = 0;
        leftCount = 0;
        rightCount = 0;
        bottomRightCount = 0;
    }


    /**
     * Computes the location from the placement code and the stored screen size. For example, code
     * 5 on a 1920x1080 screen, with a 400x300 window and bottomRightCount 1, gives x = 1920 - 400
     * - 30 = 1490 and y = 1080 - 300 - 30 = 750. Code 0 or any unlisted code leaves (0, 0).
     */
    public void placeWindow(ViewWindow window) {
        int xLoc = 0;
        int yLoc = 0;

        int mode = window.getViewCount();
        switch (mode) {

        // Center
        case 1:
            // Center Horizontally & Vertically
            xLoc = (screenWidth - window.getWidth()) / 2;
            yLoc = (screenHeight - window.getHeight()) / 2;
            break;

        // Top center
        case 2:
            // Center Horizontally & Sequentially at Top
            xLoc = (screenWidth - window.getWidth()) / 2;
            yLoc = CASCADE_STEP * topCount;
            ++topCount;
            break;

        // Top Corner
        case 3:
            // Align to corner and Sequentially down Right Side
            xLoc = screenWidth - window.getWidth();
            yLoc = CASCADE_STEP * rightCount;
            ++rightCount;
            break;

        // Middle Right
        case 4:
            // Vertically centered, on the right
            xLoc = screenWidth - window.getWidth();
            yLoc = (screenHeight - window.getHeight()) / 2;
            break;

        // Bottom Right
        case 5:
            // Align to bottom right corner, cascade up and to the left
            xLoc = screenWidth - window.getWidth() - CASCADE_STEP
                    * bottomRightCount;
            yLoc = screenHeight - window.getHeight() - CASCADE_STEP
                    * bottomRightCount;
            ++bottomRightCount;
            break;

        // Bottom center
        case 6:
            // Center Horizontally at Bottom
            xLoc = (screenWidth - window.getWidth()) / 2;
            yLoc = screenHeight - window.getHeight();
            break;

        // Bottom Left
        case 7:
            // Align to corner and sequentially across bottom
            xLoc = CASCADE_STEP * leftCount;
            yLoc = screenHeight - window.getHeight();
            ++leftCount;
            break;

        // Middle Left
        case 8:
            // Vertically centered, on left and cascading to right
            xLoc = CASCADE_STEP * middleLeftCount;
            yLoc = (screenHeight - window.getHeight()) / 2;
            ++middleLeftCount;
            break;

        // Cascade
        case 9:
            // Cascade from top left
            xLoc = CASCADE_STEP * diagonalCount;
            yLoc = CASCADE_STEP * diagonalCount;
            ++diagonalCount;
            break;

        // Any other mode: top left corner
        default:
            break;
        }

        // A window larger than the screen would get a negative offset from centering; clamping
        // pins it to the top or left edge.
        if (yLoc < 0) {
            yLoc = 0;
        }
        if (xLoc < 0) {
            xLoc = 0;
        }
        window.setLocation(xLoc, yLoc);
    }


    private void removeWindow(final ViewWindow oldWindow) {
        windows.remove(oldWindow);
        // Disposal is deferred to the event thread through invokeLater.
        SwingUtilities.invokeLater(new WindowDisposer(this, oldWindow));
    }

    /**
     * Sets every window's placement code to 9 for good, so with reset counters they cascade
     * diagonally at (0,0), (30,30), (60,60) and so on. Each is raised in list order, leaving the
     * newest on top.
     */
    public void retileWindows() {
        this.resetCascade();

        Enumeration e = windows.elements();
        while (e.hasMoreElements()) {
            ViewWindow child = (ViewWindow) e.nextElement();

            // Remove any previous positioning
            child.setViewIndex(9);

            // Sequentially relayout
            placeWindow(child);
            bringToFront(child);
        }

    }

    public void windowOpened(WindowEvent e) {
        // Do nothing
    }

    public void windowClosing(WindowEvent e) {
        // Do nothing
    }

    public void windowClosed(WindowEvent e) {
        // Do nothing
    }

    public void windowIconified(WindowEvent e) {
        // Do nothing
    }

    public void windowDeiconified(WindowEvent e) {
        // Do nothing
    }

    /**
     * Cast is valid because this listener is added only to windows passed to addWindow.
     */
    public void windowActivated(WindowEvent e) {
        ViewWindow source = (ViewWindow) e.getWindow();
        activeWindow = source;
        lastActiveWindow = source;
        applyLocale(e.getWindow());
    }

    /**
     * lastActiveWindow is kept, so it can still serve as owner for the next dialog.
     */
    public void windowDeactivated(WindowEvent e) {
        ViewWindow source = (ViewWindow) e.getWindow();
        if (source == activeWindow) {
            activeWindow = null;
        }
        rememberLocale(e.getWindow());
    }


    /**
     * A null input locale keeps the previous value.
     */
    void rememberLocale(Window context) {
        Locale locale = context.getInputContext().getLocale();
        if (locale != null) {
            keyboardLocale = locale;
        }
    }


    /**
     * Nothing is selected until some locale is known.
     */
    void applyLocale(Window context) {
        if (keyboardLocale != null) {
            context.getInputContext().selectInputMethod(keyboardLocale);
        }
    }


    /**
     * Accepts only a five-character "default.keyboard" value with an underscore at index 2. For
     * example, "de_CH" gives language de and country CH, while "de" or "de-CH" falls back to the
     * JVM default locale.
     */
    private Locale readDefaultLocale() {
        String defaultKeyboard = System.getProperty("default.keyboard");
        if (defaultKeyboard != null && defaultKeyboard.length() == 5
                && defaultKeyboard.indexOf('_') == 2) {
            return new Locale(defaultKeyboard.substring(0, 2),
                    defaultKeyboard.substring(3));
        }
        return Locale.getDefault();
    }
}
