/*
 * Shows one view in a dialog: either a single component or a group of descriptors turned into
 * tabs. The view sits in the CENTER of a BorderLayout content pane, with an ActionButtonBar in
 * SOUTH once a layout binding is attached. setViewData, setViewState or showViewAt record the view
 * key, set the placement code and install a fresh close listener. applyDialogInfo also copies
 * title, modality, mode, help key and layout choices from a UiItem and listens to its property
 * changes. Esc, Enter and F1 go to action objects that are given this dialog and read its state
 * through the static accessors at the end. layoutView undoes all of this, and dispose runs it
 * before the Swing disposal.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.UiItem;
import com.pelvaro.ima.Ext.Framework.Tools.TabFocusManager;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Widgets.list2.CheckboxModel;
import com.pelvaro.ima.Ext.Widgets.list2.ListPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class ViewDialog extends JDialog implements ViewWindow {
    protected ResourceTreeNode viewKey;
    /**
     * Returned by getViewIndex, which WindowManager.closeWindows compares with its default mode;
     * applyDialogInfo and showViewAt overwrite the initial 1.
     */
    protected int mode = 1;
    /**
     * Placement code set by setViewIndex and returned by getViewCount, which
     * WindowManager.placeWindow switches on; left at 0 it falls to the default branch, the
     * top-left corner.
     */
    protected int flags;
    /**
     * Returned by isClosable; WindowManager.closeWindows hides a window only when this is true.
     * applyDialogInfo copies it from the descriptor's isVisible.
     */
    protected boolean persistent = false;
    /**
     * Set from the descriptor's getModel; notifyOpened calls onDelete on it with the title, and
     * layoutView calls onSelect once, then drops it so a second teardown does not notify again.
     */
    protected StringEventListener tracker;

    /**
     * Set only by setWidget and read only through getParentView.
     */
    CheckboxModel callback;
    private JComponent content;
    private WindowListener closeListener;
    private ComponentListener resizeListener;
    ActionButtonBar buttonBar;
    private String helpTopic;
    TabbedViewPane tabs;
    /**
     * Kept so layoutView can remove propertyListener from the same UiItem it was added to.
     */
    UiItem dialogInfo;
    private PropertyChangeListener propertyListener;

    // List form display
    private TabListPanel contentPanel;

    // Keyboard shortcut actions
    private Action escAction;
    private Action enterAction;
    private Action helpAction;

    // Input handling data
    private InputBinding layoutData;

    public ViewDialog(Dialog parent) {
        super(parent);
        initialize();
    }

    public ViewDialog(Frame parent) {
        super(parent);
        initialize();
    }

    private void initialize() {
        // With DO_NOTHING_ON_CLOSE the window's close button neither hides nor disposes the dialog
        // by itself; closing is left to the listeners installed later.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        // Register keyboard shortcut actions
        InputMap inputMap = getRootPane().getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = getRootPane().getActionMap();

        // Escape key
        escAction = new MainCloseMenuAction(this);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "EscPressed");
        actionMap.put("EscPressed", escAction);

        // Enter key behavior
        enterAction = new MainEnterKeyAction(this);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "EnterPressed");
        actionMap.put("EnterPressed", enterAction);

        // Help function
        helpAction = new MainShowAction(this);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "HelpPressed");
        actionMap.put("HelpPressed", helpAction);
    
        resizeListener = new ComponentShowListener(this);
        addComponentListener(resizeListener);
        // Created here but attached only in applyDialogInfo, to the descriptor it receives.
        propertyListener = new FrameTitleListener(this);
    }

    public ViewDialog(ResourceTreeNode key, ComponentItem item, JFrame parent) {
        this(parent);
        setViewData(key, item);
    }

    public ViewDialog(ResourceTreeNode key, ItemGroup group, JFrame parent) {
        this(parent);
        setViewState(key, group);
    }

    public void setViewData(ResourceTreeNode key, ComponentItem descriptor) {
        viewKey = key;
        // The component is placed before applyDialogInfo runs, so any button bar it creates is
        // added after the content.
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
        TabFocusManager.getInstance().setTabPane(tabs);

        Enumeration children = group.getChildren();
        // A null enumeration is treated like an empty group and leaves an empty tab pane.
        while (children != null && children.hasMoreElements()) {
            Item descriptor = (Item) children.nextElement();
            tabs.addTabFromDescriptor(descriptor);
        }
        setContent(tabs);
    }

    public void showViewAt(ResourceTreeNode key, int aMode, boolean isResizable,
            int level) {
        viewKey = key;
        // Unlike applyDialogInfo, this path always makes the dialog modal and always attaches the
        // default help-key layout.
        setModal(true);
        mode = aMode;
        setResizable(isResizable);
        setViewIndex(level);
        setViewLayout(createDefaultLayout());
        installCloseListener();
    }


    private void applyDialogInfo(UiItem description) {
        // Modality comes from the descriptor's isDirty flag.
        setModal(description.isDirty());
        setTitle(description.getTitle());

        dialogInfo = description;
        description.addPropertyChangeListener(propertyListener);

        tracker = description.getModel();
        mode = description.getPriority();
        persistent = description.isVisible();
        helpTopic = description.getKey();
        // Status bit 0x20 suppresses the default layout and bit 1 makes the dialog resizable. For
        // example, status 0x21 gives no default layout and a resizable dialog, while status 0
        // attaches the default layout and fixes the size. A validator binding is attached to the
        // same bar after the default one.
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
        // Replaces any earlier close listener, so a second setup call still leaves only one.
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
     * Tears down everything the setup methods added. onSelect runs before setTitle(null) so the
     * tracker receives the current title.
     */
    public void layoutView() {
        if (tabs != null) {
            tabs.clearTabs();
        }
        if (contentPanel != null) {
            contentPanel.clearTabs();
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
            getContentPane().remove(buttonBar);
            buttonBar.reset();
            buttonBar = null;
        }
        layoutData = null;

        if (content != null) {
            getContentPane().remove(content);
            content = null;
        }
        // Cleanup keyboard handling
        InputMap inputMap = getRootPane().getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = getRootPane().getActionMap();

        inputMap.clear();
        actionMap.clear();
        helpAction = null;
        enterAction = null;
        escAction = null;

        // Removing a null listener is a no-op in AWT, so a repeated layoutView, such as dispose
        // after an explicit call, does not fail here.
        removeComponentListener(resizeListener);
        resizeListener = null;

        if (dialogInfo != null) {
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
     * Each call adds another tab to the list panel but does not show it; refreshView puts the
     * panel's view into CENTER.
     */
    public void setViewInfo(ModelItem descriptor) {
        if (contentPanel == null) {
            contentPanel = new TabListPanel();
        }

        contentPanel.setCurrentView(viewKey);
        contentPanel.addTab(descriptor);

        if (descriptor.getHandler() != null) {
            setViewLayout(descriptor.getHandler());
        }
    }

    public void refreshView() {
        if (tabs != null) {
            // The tab pane takes precedence over the list panel; with neither present the call
            // does nothing.
            setContent(tabs);
            tabs.restoreSelection();
        } else if (contentPanel != null) {
            contentPanel.notifyCurrentTab();
            // The panel's view is cast to ListPanel, refreshed and validated before it replaces
            // the current content.
            ListPanel view = (ListPanel) contentPanel.getView();
            view.refresh();
            view.validate();
            setContent(view);
        }
    }

    public ResourceTreeNode getViewObject() {
        return viewKey;
    }

    public boolean isClosable() {
        return persistent;
    }

    /**
     * Returns mode, not the placement code; getViewCount returns the placement code.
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
        // The old content is removed first so CENTER holds a single component. The window is sized
        // once everything is in, by WindowManager.addWindow.
        if (content != null) {
            getContentPane().remove(content);
        }
        getContentPane().add(item, BorderLayout.CENTER);
        content = item;
    }

    public JComponent getComponent() {
        return content;
    }

    /**
     * A null binding is ignored. The first non-null one creates the bar in SOUTH, and later ones
     * attach to that same bar.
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
     * Passes mode to the bar's clickButtons; without a bar nothing happens.
     */
    public void setViewMode(int mode) {
        if (buttonBar != null) {
            buttonBar.clickButtons(mode);
        }
    }

    private InputBinding createDefaultLayout() {
        if (layoutData == null) {
            layoutData = new HelpKeyHandler(this, 32);
        }
        return layoutData;
    }

    private void installCloseListener() {
        if (closeListener != null) {
            removeWindowListener(closeListener);
        }
        closeListener = new MainWindowListener(this);
        addWindowListener(closeListener);
    }

    /**
     * Lists and debug output show the title, which is null after layoutView.
     */
    public String toString() {
        return getTitle();
    }

    /**
     * Package-level access for the key handlers of this window.
     */
    static TabbedViewPane getSelectedTab(ViewDialog owner) {
        return owner.tabs;
    }

    /**
     * Returns the list panel, whereas getParentView returns the model given to setWidget.
     */
    static CheckboxModel getActiveView(ViewDialog owner) {
        return owner.contentPanel;
    }

    static CheckboxModel getParentView(ViewDialog owner) {
        return owner.callback;
    }

    static String getDefaultHelpTag(ViewDialog owner) {
        return owner.helpTopic;
    }

}
