/*
 * Shows one view in a top-level frame: a single component or a group of descriptors turned into
 * tabs, in the CENTER of a BorderLayout, with an ActionButtonBar in SOUTH once a layout binding is
 * attached. setViewData, setViewState or showViewAt record the view key, set the placement code
 * and install a fresh close listener. applyDialogInfo also copies title, mode, help key and layout
 * choices from a UiItem and listens to its property changes. Esc, Enter and F1 go to action
 * objects that receive this frame and read its state through the static accessors at the end.
 * layoutView undoes this setup, and dispose runs it before the Swing disposal.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.UiItem;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Widgets.list2.CheckboxModel;

import java.awt.BorderLayout;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class ViewFrame extends JFrame implements ViewWindow {
    protected ResourceTreeNode viewKey;
    /**
     * Returned by getViewIndex, which WindowManager.closeWindows compares with its default mode.
     */
    protected int mode = 1;
    /**
     * Placement code read through getViewCount by WindowManager.placeWindow; 0 places the frame at
     * the top-left corner.
     */
    protected int flags;
    /**
     * Returned by isClosable; only frames where this is true are hidden by
     * WindowManager.closeWindows.
     */
    protected boolean persistent = false;
    /**
     * Gets onDelete from notifyOpened and a single onSelect from layoutView, which then drops it.
     */
    protected StringEventListener tracker;

    /**
     * Set by setWidget and returned by getActiveView.
     */
    private CheckboxModel callback;
    private JComponent content;
    private WindowListener closeListener;
    private ComponentListener resizeListener;
    ActionButtonBar buttonBar;
    private String helpTopic;
    TabbedViewPane tabs;
    /**
     * Kept so layoutView can detach propertyListener from the UiItem it was added to.
     */
    UiItem dialogInfo;
    private PropertyChangeListener propertyListener;

    // Keyboard shortcut actions
    private Action escAction;
    private Action enterAction;
    private Action helpAction;

    // Input handling data
    private InputBinding layoutData;

    public ViewFrame() {
        super();
        // The window's close button does nothing by itself; closing is left to the listener from
        // installCloseListener.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        // Register keyboard shortcut actions
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = getRootPane().getActionMap();

        // Escape key
        escAction = new SecondaryCloseMenuAction(this);
        inputMap.put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
            "EscPressed");
        actionMap.put("EscPressed", escAction);

        // Enter key behavior
        enterAction = new SecondaryEnterKeyAction(this);
        inputMap.put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
            "EnterPressed");
        actionMap.put("EnterPressed", enterAction);

        // Help function
        helpAction = new SecondaryShowAction(this);
        inputMap.put(
            KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
            "HelpPressed");
        actionMap.put("HelpPressed", helpAction);
        resizeListener = new ComponentShowRefresher(this);
        addComponentListener(resizeListener);
        // Attached only when applyDialogInfo runs.
        propertyListener = new DialogTitleListener(this);
    }

    public ViewFrame(ResourceTreeNode key, ComponentItem item) {
        this();
        setViewData(key, item);
    }

    public ViewFrame(ResourceTreeNode key, ItemGroup group) {
        this();
        setViewState(key, group);
    }

    public void setViewData(ResourceTreeNode key, ComponentItem descriptor) {
        viewKey = key;
        // Content goes in first, so a button bar created by applyDialogInfo is added after it.
        setContent(descriptor.getComponent());
        applyDialogInfo(descriptor);
    }

    /**
     * applyDialogInfo may add the button bar first; setContent adds the tabs last.
     */
    public void setViewState(ResourceTreeNode key, ItemGroup group) {
        viewKey = key;

        applyDialogInfo(group);
        tabs = new TabbedViewPane();
        tabs.setDataContext(key);

        Enumeration children = group.getChildren();
        // A null enumeration leaves an empty tab pane.
        while (children != null && children.hasMoreElements()) {
            Item descriptor = (Item) children.nextElement();
            tabs.addTabFromDescriptor(descriptor);
        }
        setContent(tabs);
    }

    public void showViewAt(ResourceTreeNode key, int aMode, boolean isResizable, int level) {
        viewKey = key;
        mode = aMode;
        setResizable(isResizable);
        setViewIndex(level);
        // This path always attaches the default help-key layout, whatever the status bits.
        setViewLayout(createDefaultLayout());
        installCloseListener();
    }



    private void applyDialogInfo(UiItem description) {
        setTitle(description.getTitle());

        dialogInfo = description;
        description.addPropertyChangeListener(propertyListener);

        tracker = description.getModel();
        mode = description.getPriority();
        persistent = description.isVisible();
        helpTopic = description.getKey();
        // Bit 0x20 of the status skips the default layout and bit 1 allows resizing. For example,
        // 0x01 gives the default layout and a resizable frame.
        if ((description.getStatus() & 0x20) == 0) {
            setViewLayout(createDefaultLayout());
        }
        if (description.getValidator() != null) {
            setViewLayout(description.getValidator());
        }
        setResizable((description.getStatus() & 1) > 0);
        setViewIndex(description.getLevel());
        if (description.getButton() != null) {
            getRootPane().setDefaultButton(description.getButton());
        }
        // Replaces any previous close listener, so only one is active.
        installCloseListener();
    }

    public void setWidget(CheckboxModel model) {
        callback = model;
    }

    public void notifyOpened() {
        if (tracker != null) {
            tracker.onDelete(getTitle());
        }
    }

    /**
     * Reverses the setup. The tracker receives the title before it is cleared at the end.
     */
    public void layoutView() {
        if (tabs != null) {
            tabs.clearTabs();
        }
        if (tracker != null) {
            tracker.onSelect(getTitle());
            tracker = null;
        }
        if (closeListener != null) {
            removeWindowListener(closeListener);
            closeListener = null;
        }
        if (buttonBar != null) {
            // JFrame.remove forwards to the content pane, where the bar and content were added.
            remove(buttonBar);
            buttonBar.reset();
            buttonBar = null;
        }
        layoutData = null;
        
        if (content != null) {
            remove(content);
            content = null;
        }
        // Cleanup keyboard handling
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.clear();
        actionMap.clear();
        helpAction = null;
        enterAction = null;
        escAction = null;

        // A null listener is ignored by AWT, so calling layoutView twice is harmless here.
        removeComponentListener(resizeListener);
        resizeListener = null;

        if ( dialogInfo != null ) {
            dialogInfo.removePropertyChangeListener(propertyListener);
            dialogInfo = null;
        }
        setTitle(null);

    }
    
    public void dispose() {
        layoutView();
        super.dispose();
    }

    /**
     * Adds the descriptor as a tab unless a tab with its label already exists. For example, with a
     * tab titled "Notes" and a descriptor labelled "Notes", it returns before adding, before
     * attaching the handler and before setContent.
     */
    public void setViewInfo(ModelItem descriptor) {
        if (tabs == null) {
            tabs = new TabbedViewPane();
        }
        tabs.setDataContext(viewKey);
        
        for ( int i=0; i<tabs.getTabCount(); i++) {
            if ( tabs.getTitleAt(i).equals(descriptor.getLabel())) {
                // Tab already exists for this title.
                return;
            }
        }

        tabs.addTabFromDescriptor(descriptor);

        if (descriptor.getHandler() != null) {
            setViewLayout(descriptor.getHandler());
        }
        // Runs on every new tab; setContent removes the same pane first, so it is never added
        // twice.
        setContent(tabs);
    }

    public void refreshView() {
        // Only restores the tab selection; content is not re-added here.
        tabs.restoreSelection();
    }

    public ResourceTreeNode getViewObject() {
        return viewKey;
    }

    public boolean isClosable() {
        return persistent;
    }

    /**
     * Returns mode; the placement code comes from getViewCount.
     */
    public int getViewIndex() {
        return mode;
    }

    public void setViewIndex(int flags) {
        this.flags = flags;
    }

    public int getViewCount() {
        return flags;
    }

    public void setContent(JComponent item) {
        // The old content is removed first so CENTER holds a single component. The frame is sized
        // once everything is in, by WindowManager.addWindow.
        if (content != null) {
            remove(content);
        }
        getContentPane().add(item, BorderLayout.CENTER);
        content = item;
    }

    public JComponent getComponent() {
        return content;
    }

    /**
     * Null is ignored; the first binding creates the bar in SOUTH, and later ones attach to it.
     */
    public void setViewLayout(InputBinding data) {
        if (data != null) {
            if (buttonBar == null) {
                buttonBar = new ActionButtonBar();
                getContentPane().add(buttonBar, BorderLayout.SOUTH);
            }
            buttonBar.attach(data);
        }
    }

    /**
     * Forwards mode to the bar's clickButtons, or does nothing when there is no bar.
     */
    public void setViewMode(int mode) {
        if (buttonBar != null) {
            buttonBar.clickButtons(mode);
        }
    }

    private InputBinding createDefaultLayout() {
        if (layoutData == null) {
            layoutData = new SecondaryHelpKeyHandler(this, 32);
        }
        return layoutData;
    }
    
    private void installCloseListener() {
        if ( closeListener != null ) {
            removeWindowListener(closeListener);
        }
        closeListener = new SecondaryWindowListener(this);
        addWindowListener(closeListener);
    }
    
    public String toString() {
        return getTitle();
    }

    /**
     * Package-level access for the key handlers of this window.
     */
    static TabbedViewPane getSelectedTab(ViewFrame owner) {
        return owner.tabs;
    }

    static CheckboxModel getActiveView(ViewFrame owner) {
        return owner.callback;
    }

    static String getDefaultHelpTag(ViewFrame owner) {
        return owner.helpTopic;
    }

}
