package com.pelvaro.ima.Ext.Widgets.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.CheckableMenuItem;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionProvider;

import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * A JRadioButton that is associated with a javax.swing.Action object.
 *
 **/
public class ActionRadioButton extends JRadioButton
                               implements ActionProvider {
    //-------------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------------
    private CheckableMenuItem                   action;
    private boolean                             selectedFlag = false;
    private PropertyChangeListener              actionListener;
    //-------------------------------------------------------------------
    // The groupsByKey map is used to track the associations created
    // between action binding keys and the ButtonGroup objects created for those
    // bindings. Weak hashes are used so that entries are removed from the
    // map when one of their key bindings are no longer reachable.
    //-------------------------------------------------------------------
    protected static Map                        groupsByKey = null;


    //-------------------------------------------------------------------
    // ActionRadioButton ()
    //-------------------------------------------------------------------
    public ActionRadioButton(CheckableMenuItem action) {
        // Initial selection comes from action.isChecked().
        super(action.getName(), action.getSmallIcon(), action.isChecked());

        // set the disabled icon appropriately...
        this.setDisabledIcon(action.getDisabledIcon());
        this.setDisabledSelectedIcon(action.getDisabledIcon());

        this.action                 = action;

        initialize();
    }

    //-------------------------------------------------------------------
    // initialize ()
    //-------------------------------------------------------------------
    protected void initialize() {
        // Set alignment
        setHorizontalTextPosition(JRadioButton.RIGHT);
        setVerticalTextPosition(JRadioButton.CENTER);

        // Set enabled state
        setEnabled(action.isEnabled());

        // We have to add ourselves to an appropriate button group here
        // in order to make sure that the button behaves the same
        // way in a tool bar that it would in a menu...
        ButtonGroup ll_group = null;
        // Lazily create groupsByKey on first use.
        if (groupsByKey == null) {
            // The first button only creates the map, since nothing is in it yet to look up. Keys
            // are held weakly, so a group's entry goes once its binding is no longer reachable
            // elsewhere.
            groupsByKey = Collections.synchronizedMap(new WeakHashMap(3));
        } else {
            // Buttons whose bindings are equal share one ButtonGroup, so selecting one deselects
            // the others.
            ll_group = (ButtonGroup)groupsByKey.get(action.getBinding());
        }
        if ( ll_group == null) {
            // WeakHashMap accepts a null key, so all buttons with a null binding share one group.
            ll_group = new ButtonGroup();
            // Save the button group for others to see
            groupsByKey.put(action.getBinding(), ll_group);
        }
        // Membership is never undone here; unbind leaves the button in its group.
        ll_group.add(this);

        // Listen for property change events in the Action
        actionListener = new ButtonPropertyListener(this);
        action.addPropertyChangeListener(actionListener);
        // Listening runs both ways. The action hears this button's accessible-context changes, and
        // ButtonPropertyListener applies the action's changes to the button. unbind removes both.
        this.getAccessibleContext().addPropertyChangeListener(action);

        // Add a listener to our Action
        addActionListener(action);

        // update appropriate mnemonics
        ButtonUtils.applyMnemonic(action, this);

        // Let's set up the tool tip...
        this.setToolTipText(action.getShortDescription());

        // if our button is showing an icon then we
        // don't want to show any text. Otherwise,
        // we can show our name just fine...
        if (this.getIcon() != null){
            // This comes after applyMnemonic, so the index was checked against the action name.
            this.setText("");
        }
        // No flat setup is applied, so this button keeps the radio button's own border painting.
        ButtonUtils.addBorderPadding(this);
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
        // The ActionListener and the group membership stay in place.
        this.getAccessibleContext().removePropertyChangeListener(action);
    }

}
