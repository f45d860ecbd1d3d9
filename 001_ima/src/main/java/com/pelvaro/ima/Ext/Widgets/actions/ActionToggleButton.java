package com.pelvaro.ima.Ext.Widgets.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.CheckBoxItem;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionProvider;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * A JToggleButton that is associated with a javax.swing.Action object.
 *
 **/
public class ActionToggleButton extends JToggleButton
                                implements ActionProvider {
    //-------------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------------
    private CheckBoxItem                        action;
    private boolean                             selectedFlag = false;
    private PropertyChangeListener              actionListener;

    //-------------------------------------------------------------------
    // ActionToggleButton ()
    //-------------------------------------------------------------------
    public ActionToggleButton(CheckBoxItem action) {
        // Initial selection comes from action.isChecked().
        super(action.getName(), action.getSmallIcon(), action.isChecked());

        // set the disabled icon appropriately...
        this.setDisabledIcon(action.getDisabledIcon());
        // The same disabled icon is used whether or not the button is selected.
        this.setDisabledSelectedIcon(action.getDisabledIcon());

        this.action                 = action;

        initialize();
    }

    //-------------------------------------------------------------------
    // initialize ()
    //-------------------------------------------------------------------
    protected void initialize() {
        // Set alignment
        setHorizontalTextPosition(JToggleButton.RIGHT);
        setVerticalTextPosition(JToggleButton.CENTER);

        // Set enabled state
        setEnabled(action.isEnabled());

        // Listen for property change events in the Action
        actionListener = new ButtonPropertyListener(this);
        action.addPropertyChangeListener(actionListener);
        // The action hears this button's accessible-context changes, while ButtonPropertyListener
        // carries the action's changes back. unbind removes both.
        this.getAccessibleContext().addPropertyChangeListener(action);

        // Add an ItemListener to our Action
        addItemListener(action);

        // Applied while the text still holds the action name, before it may be cleared below.
        ButtonUtils.applyMnemonic(action, this);

        // Let's set up the tool tip...
        this.setToolTipText(action.getShortDescription());

        // if our button is showing an icon then we
        // don't want to show any text. Otherwise,
        // we can show our name just fine...
        if (this.getIcon() != null){
            this.setText("");
        }
        ButtonUtils.addBorderPadding(this);
        // HoverBorderListener keeps the border painted while this toggle is selected and drops it
        // on exit otherwise.
        ButtonUtils.setupFlatButton(this);
    }

    //-------------------------------------------------------------------
    // getAction ()
    //-------------------------------------------------------------------
    public Action getAction() {
        return action;
    }

    //-------------------------------------------------------------------
    // unbind ()
    //-------------------------------------------------------------------
    public void unbind() {
        action.removePropertyChangeListener(actionListener);
        this.getAccessibleContext().removePropertyChangeListener(action);
        // Unlike the other action buttons, unbind also detaches the action as ItemListener, so
        // later selection changes no longer reach it.
        removeItemListener(action);
    }

}
