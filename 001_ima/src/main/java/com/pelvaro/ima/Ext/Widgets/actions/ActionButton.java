package com.pelvaro.ima.Ext.Widgets.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionProvider;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A JButton that is associated with a javax.swing.Action object.
 *
 **/
public class ActionButton extends JButton
                          implements ActionProvider {
    //-------------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------------
    private BaseAction                          action;
    private boolean                             selectedFlag = false;
    private PropertyChangeListener              actionListener;

    /**
     * Only the two-argument constructor changes this, after initialize has already run.
     */
    private boolean                             focusable = true;

    //-------------------------------------------------------------------
    // ActionButton ()
    //-------------------------------------------------------------------
    public ActionButton(BaseAction action)
    {
        // Text and icon come from the action; initialize clears the text again when an icon is
        // present.
        super(action.getName(), action.getSmallIcon());

        // set the disabled icon appropriately...
        this.setDisabledIcon(action.getDisabledIcon());
        // The same disabled icon is used whether or not the button is selected.
        this.setDisabledSelectedIcon(action.getDisabledIcon());

        this.action                 = action;

        initialize();
    }

    //-------------------------------------------------------------------
    // ActionButton ()
    //-------------------------------------------------------------------
    //
    public ActionButton(BaseAction action, boolean focusable)
    {
        // initialize runs inside this(action) while focusable is still true. The flag takes effect
        // afterwards because the overrides below read it on every call.
        this(action);
        this.focusable = focusable;
    }

    //-------------------------------------------------------------------
    // isFocusable()
    //-------------------------------------------------------------------
    @Override
    public boolean isFocusable()
    {
        // This ignores the value stored by setFocusable, so only the constructor flag decides.
        return focusable;
    }

    //-------------------------------------------------------------------
    // isRequestFocusEnabled ()
    //-------------------------------------------------------------------
    // KLUDGE: takes into account that some of the action should not request
    // focus.
    @Override
    public boolean isRequestFocusEnabled()
    {
        if(focusable){
            return super.isRequestFocusEnabled();
        }else{
            return false;
        }
    }

    //-------------------------------------------------------------------
    // initialize ()
    //-------------------------------------------------------------------
    protected void initialize() {
        // Set alignment
        setHorizontalTextPosition(JButton.RIGHT);
        setVerticalTextPosition(JButton.CENTER);

        // Set enabled state
        setEnabled(action.isEnabled());

        // Add a listener to our Action
        addActionListener(action);

        // Listen for property change events in the Action
        actionListener = new ButtonPropertyListener(this);
        // The action keeps this listener, and so the button, until unbind removes it.
        action.addPropertyChangeListener(actionListener);

        // update appropriate mnemonics
        ButtonUtils.applyMnemonic(action, this);

        // update tool tip...
        this.setToolTipText(action.getShortDescription());

        // if our button is showing an icon then we
        // don't want to show any text. Otherwise,
        // we can show our name just fine...
        if (this.getIcon() != null){
            // This comes after applyMnemonic, so the mnemonic index was checked against the action
            // name, not an empty string.
            this.setText("");
        }
        ButtonUtils.addBorderPadding(this);
        // Padding comes first; the flat setup then turns border painting off until hover.
        ButtonUtils.setupFlatButton(this);
    }

    //-------------------------------------------------------------------
    // getAction ()
    //-------------------------------------------------------------------
    public Action getAction() {
        // Returns the bound action, not anything stored through JButton.setAction.
        return action;
    }

    //-------------------------------------------------------------------
    // unbind ()
    //-------------------------------------------------------------------
    public void unbind() {
        // Only the property listener is removed; the button stays an ActionListener source for the
        // action.
        action.removePropertyChangeListener(actionListener);
   }
}
