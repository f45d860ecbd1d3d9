package com.pelvaro.ima.Ext.Framework.Tools;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JTabbedPane;

/**
 * Keyboard shortcuts for the tabs of the active window, wherever the focus is inside it:
 * Ctrl+Tab selects the next enabled tab and Ctrl+Shift+Tab the previous one. Alt+H runs the help
 * action (it opens the Help menu), with the focused component as the event source; the key still
 * goes on to the window, so its own Alt+H mnemonics keep working. The windows tell the one shared
 * instance which tab pane is theirs when they are activated.
 */
public class TabFocusManager implements KeyEventDispatcher
{
    private static TabFocusManager instance;
    private static Action helpAction;

    private JTabbedPane tabPane;

    private TabFocusManager()
    {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(this);
    }

    public static synchronized TabFocusManager getInstance()
    {
        if (instance == null)
            instance = new TabFocusManager();
        return instance;
    }

    /**
     * Sets the action Alt+H runs.
     */
    public static void setHelpAction(Action action)
    {
        helpAction = action;
        getInstance();
    }

    /**
     * Makes the shortcuts switch the tabs of this pane.
     */
    public void setTabPane(JTabbedPane tabs)
    {
        tabPane = tabs;
    }

    /**
     * Leaves the shortcuts without a tab pane, for a window that has none.
     */
    public void clearTabPane()
    {
        tabPane = null;
    }

    public boolean dispatchKeyEvent(KeyEvent e)
    {
        if (e.getID() != KeyEvent.KEY_PRESSED)
            return false;
        int modifiers = e.getModifiers() & (InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK | InputEvent.ALT_MASK);
        if (e.getKeyCode() == KeyEvent.VK_TAB && (modifiers & ~InputEvent.SHIFT_MASK) == InputEvent.CTRL_MASK) {
            JTabbedPane tabs = tabPane;
            if (tabs == null || !tabs.isShowing() || tabs.getTabCount() == 0)
                return false;
            int step = (modifiers & InputEvent.SHIFT_MASK) != 0 ? -1 : 1;
            int count = tabs.getTabCount();
            int index = tabs.getSelectedIndex();
            for (int i = 0; i < count; i++) {
                index = (index + step + count) % count;
                if (tabs.isEnabledAt(index)) {
                    tabs.setSelectedIndex(index);
                    break;
                }
            }
            e.consume();
            return true;
        }
        if (e.getKeyCode() == KeyEvent.VK_H && modifiers == InputEvent.ALT_MASK && helpAction != null
                && helpAction.isEnabled() && e.getSource() instanceof Component) {
            helpAction.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, "help"));
        }
        return false;
    }
}
