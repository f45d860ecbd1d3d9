/*
 * Base for the rule wizard's pages: each page lays out its controls in a GridBagLayout above a
 * read-only description area, and all of them read and write the one Setting held by the owning
 * IsolationItemEditor. refresh ties a subclass's setActive2, setExpanded and isSelected together
 * to update the rule, the navigator's buttons and the description. The owner must be an
 * IsolationItemEditor, since the helpers cast to it.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;

import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.aiesal.Setting;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;
import com.pelvaro.ima.Plugins.IsolationMgr.settings.AieSettingsTask;
import com.pelvaro.ima.Plugins.IsolationMgr.rulewizard.IsolationItemEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This is the base class for all wizard pages used to change a rule.
 */
public abstract class RulePage extends BaseTabbedView {
    /**
     * Filled by refresh with AieSettingsTask's description of the rule being edited; the user can
     * neither edit nor focus it.
     */
    protected JTextArea descriptionArea;

    public RulePage() {
        super();
        setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // description area below the page content
        c.gridy = 30;
        c.gridwidth = 10;
        c.insets = new Insets(5, 5, 5, 5);
        c.fill = GridBagConstraints.BOTH;
        descriptionArea = new JTextArea();
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.setHighlighter(null);
        descriptionArea.setEditable(false);
        descriptionArea.setRequestFocusEnabled(false);
        descriptionArea.setOpaque(true);
        descriptionArea.setFocusable(false);
        JScrollPane sp = new JScrollPane(descriptionArea);
        sp.setBorder(BorderFactory.createEtchedBorder());
        sp.getViewport().setOpaque(true);
        sp.getViewport().setBackground(descriptionArea.getBackground());
        FocusFreeScrollPane.disableScrollBarFocus(sp);
        // The preferred and minimum sizes are both 350x60, and with no weight set on c the area
        // keeps that height while weighted page content takes the extra space.
        sp.setPreferredSize(new Dimension(350, 60));
        sp.setMinimumSize(new Dimension(350, 60));
        add(sp, c);
    }

    public boolean isNameOnly() {
        return false;
    }

    public boolean isSelected() {
        return false;
    }

    /**
     * Each page decides from the stored rule alone, often returning true when the rule's code is
     * not the one the page handles.
     */
    public abstract boolean isComplete();

    public void refresh() {
        // With no owner there is no rule or navigator, so a refresh fired before the page is
        // attached does nothing.
        if (!(getOwner() != null))
            return;

        IsolationItemEditor editor = (IsolationItemEditor) getOwner();
        WizardPanel model = editor.getNavigator();
        // The page's current values go into the rule first, so the description set below reflects
        // what the user has just entered.
        setActive2(false);

        // update the back and next navigation buttons
        if (!isNameOnly())
            model.setButtonEnabled(1, true);
        // Button 2 needs both isSelected false and a passing non-strict setExpanded; since
        // NameStep returns true from isSelected, refresh always disables button 2 there.
        model.setButtonEnabled(2, !isSelected() && setExpanded(false));

        descriptionArea.setText(AieSettingsTask.getDescription(editor
                .getItem()));
    }

    public void addNavigationKeyListener(KeyListener keyListener) {
        addKeyListenerTo(this, keyListener);
    }

    protected void addKeyListenerTo(Component c, KeyListener keyListener) {
        // The navigator's forward key listener is kept off buttons, and a button skipped this way
        // does not pass it on to its children; any other listener reaches c and, recursively,
        // every descendant component.
        if ((keyListener != ((IsolationItemEditor) getOwner()).getNavigator().getForwardKeyListener())
                || !(c instanceof JButton)) {
            // attach the key listener
            c.addKeyListener(keyListener);

            // if the component is a container
            if (c instanceof Container) {
                // add the listener to each of the sub-components
                Component[] cs = ((Container) c).getComponents();
                for (int k = 0; k < cs.length; k++)
                    addKeyListenerTo(cs[k], keyListener);
            }
        }
    }

    /**
     * Helper to get rule
     * 
     * @return the rule being edited
     */
    protected Setting getRule() {
        // Every page reads and writes the same Setting through the editor; with a null owner this
        // throws a NullPointerException.
        return ((IsolationItemEditor) getOwner()).getItem();
    }

    /**
     * Helper to set rule
     * 
     * @param rule the rule to store in the editor
     */
    protected void setRule(Setting rule) {
        ((IsolationItemEditor) getOwner()).setItem(rule);
    }

    /**
     * Wizard icon shown on the rule pages
     */
    private static final ImageIcon WIZARD_ICON = IsolationMgrPlugin.getInstance().getImage("Resources/wizard.gif",
            "");

    /**
     * All pages share one icon, loaded once when the class is initialised.
     */
    public ImageIcon getIcon() {
        return WIZARD_ICON;
    }

}
