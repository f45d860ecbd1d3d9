package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyUsersDocument;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * This is an abstract base class for the different filter panels.
 * 
 */
abstract public class FilterPanel extends BaseView implements ActionListener, Comparable
{

    /**
     * This is the constructor for all derived classes.
     * @param policyeditor is the parent dialog which this panel is going to appear within.
     */
    public FilterPanel(FilterListPanel policyeditor)
    {
        // buildControls and the subclass setEnabled run from this constructor, before subclass
        // field initializers. A subclass field with an initializer would overwrite what
        // buildControls assigned. checkWrapper and checked are initialized before this body runs.
        super(policyeditor.getViewType(), false, false);
        policyEditor = policyeditor;
        policy = policyEditor.getPolicyData();

        setLayout(new GridBagLayout());
        try
        {
            buildControls();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The title is set after buildControls because getTitleKey is the subclass's own method.
        String localizedtitle = PolicyPlugin.getBundleString(getTitleKey());
        checkWrapper.setText2(MnemonicUtil.stripMnemonics(localizedtitle));
        MnemonicUtil.setHotKey(checkWrapper, localizedtitle);

        // Only the editable checkbox gets a listener; in read-only mode getCheckBox returns null.
        if (isTypeTwo())
            getCheckBox().addActionListener(this);

    }

    /** Is configuration for this filter enabled? */
    public boolean isChecked()
    {
        return checked;
    }

    /** Set the state of the enabled checkbox (for user selection). */
    protected void setChecked(boolean bchecked)
    {
        // An editable box whose state differs is changed through toggle(). Otherwise selection and
        // enabled state are set directly. checked is updated on both paths.
        if (isTypeTwo() && checked != bchecked)
            checkWrapper.click();
        else
        {
            checkWrapper.setChecked(bchecked);
            setEnabled(bchecked);
        }

        checked = bchecked;
    }

    /** Return a pointer to the enabled checkbox (or null if the panel is read-only). */
    public JCheckBox getCheckBox()
    {
        if (isTypeTwo())
            return (JCheckBox) checkWrapper.getComponent();
        else
            return null;
    }

    /** Return a pointer to the enabled checkbox wrapper. */
    public LabeledControl getCheckWrapper()
    {
        return checkWrapper;
    }

    /** ActionListener method that is called when the checkbox is clicked, updates the enabled state. */
    public void actionPerformed(ActionEvent e)
    {
        // Keeps checked in step with the box after a user click.
        checked = checkWrapper.isChecked();
        setEnabled(checkWrapper.isChecked());
    }

    /**
     * Panels sort by their display text from toString; a null argument throws
     * NullPointerException.
     */
    public int compareTo(Object o)
    {
        return toString().compareTo(o.toString());
    }

    public boolean setExpanded(boolean interactive)
    {
        return true;
    }

    public void setActive2(boolean bload)
    {
    }

    public void cancelSettings()
    {
    }

    /** Loads the page's controls from the policy; each page reads its own settings. */
    public void loadSettings()
    {
    }

    /** Writes the page's controls to the policy; false keeps the dialog open. */
    public boolean saveSettings(boolean validate)
    {
        return true;
    }

    /** Update the widgets to enabled state. */
    public void enablePanel()
    {
        setEnabled(true);
    }

    /** Update the widgets to disabled state. */
    public void disablePanel()
    {
        setEnabled(false);
    }

    /** Returns the key of the localized title string to display on the checkbox. */
    public abstract String getTitleKey();

    /** This method is called by the constructor to initialize all the widgets. */
    public abstract void buildControls() throws Exception;

    /** Called to update the enabled state of the tree of widgets. */
    public abstract void setEnabled(boolean bstate);

    /** Return the help ID for the panel (context-sensitive help). */
    public abstract String getHelpId();

    /** Pointer to the wrapper for the enable/disable checkbox (when in rw mode). */
    protected LabeledControl checkWrapper = new LabeledControl(this, 1);
    /** Pointer to the containing dialog. */
    protected FilterListPanel policyEditor;
    /** Quick reference to localized strings. */
    protected PolicyPlugin strings = PolicyPlugin.getInstance();
    /** Pointer to the current policy document that is being edited. */
    protected PolicyUsersDocument policy = null;

    /**
     * The checkbox state kept apart from the wrapper, read by isChecked and compared in
     * setChecked.
     */
    private boolean checked = false;

    /** This view has no field to focus first. */
    public void onFocus()
    {
    }
}
