/*
 * Keeps Swing action properties in a Hashtable keyed by strings, with typed getters and setters
 * layered over getValue and putValue. Writes through putValue, setName and setEnabled report old
 * and new values via notifyChange, which stays silent until the first listener is added and the
 * change support is created. The enabled flag lives in a field rather than in the table. As an
 * ObjectFilter, matches hands nodes to the filter stored under "enableInterface" and otherwise
 * answers with the enabled flag.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

import com.pelvaro.ima.Ext.Framework.callbacks.ObjectFilter;

import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.event.SwingPropertyChangeSupport;

/**
 * The BaseAction class provides default implementations for the task specific properties in the Action interface.
 * Several utility methods are provided that extending classes can use.
 */
public abstract class BaseAction implements Action, Cloneable, java.io.Serializable, ObjectFilter, com.pelvaro.ima.Ext.Framework.callbacks.ScrollHandler {

    public BaseAction() { }
    /**
     * Sets both the name and the short description from one string; the description first goes
     * through stripAcceleratorSuffix, so the two can differ.
     */
    public BaseAction(String name) { putValue(Action.NAME, name); setShortDescriptionText(name);}
    public BaseAction(String name, Icon icon) { this(name); putValue(Action.SMALL_ICON, icon); }
    public BaseAction(String name, Icon icon, Icon iconDisabled) { this(name, icon); putValue("disabledIcon", iconDisabled); }
    public BaseAction(Icon icon) {
        this();
        putValue(Action.SMALL_ICON, icon);
    }

    public BaseAction(Icon icon, Icon iconDisabled) {
        this(icon);
        putValue("disabledIcon", iconDisabled);
    }

    public Object getValue(String key) { return properties.get(key); }
    public synchronized void putValue(String key, Object value) {
        Object oldValue = null;
        if (properties.containsKey(key))
            oldValue = properties.get(key);
        // Hashtable rejects null values, so a null leaves any existing entry in place, yet a
        // change event with null as the new value is still fired.
        if(value!=null) properties.put(key, value);
        notifyChange(key, oldValue, value);
    }

  public boolean isEnabled() { return enabled; }
    public String getName() {
        Object name = getValue(NAME);
        if(name !=null)
            return (String) name;
        return null;
    }
    public synchronized void setName(String name) { String oldName = getName();if(name!=null) properties.put(NAME, name); notifyChange(NAME, oldName, name); }

  public Icon getSmallIcon() { return (Icon) getValue(Action.SMALL_ICON); }
    public Icon getDisabledIcon() { return (Icon) getValue("disabledIcon"); }
    public void setShortDescriptionText(String text) {
        text = com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripAcceleratorSuffix(text);
        putValue(SHORT_DESCRIPTION, text);
    }
    public String getShortDescription() {
        String sd = (String) getValue(SHORT_DESCRIPTION);
        if(sd != null)
            return sd;
            return null;
    }
  /**
   * The event is fired under the name "enabled" with boxed Boolean values; the flag is not in the
   * property table, so getValue never returns it.
   */
  public synchronized void setEnabled(boolean enabled) { boolean oldEnabled = this.enabled; this.enabled = enabled;
    notifyChange("enabled", new Boolean(oldEnabled), new Boolean(enabled)); }
    protected void notifyChange(String property, Object oldValue, Object newValue) {
        // No listener has been added yet, so there is no one to notify.
        if(changeSupport == null) {
            return;
        }
        changeSupport.firePropertyChange(property, oldValue, newValue);
    }

    // Utility methods
    public synchronized  void addPropertyChangeListener(java.beans.PropertyChangeListener listener) {
        // Creating the change support on first registration is what turns notifyChange from a
        // no-op into real event delivery.
        if(changeSupport == null) changeSupport = new SwingPropertyChangeSupport(this);
        changeSupport.addPropertyChangeListener(listener);
    }
    public synchronized void removePropertyChangeListener(java.beans.PropertyChangeListener listener) {
        if(changeSupport == null) return;
        changeSupport.removePropertyChangeListener(listener);
    }
    protected Object clone() throws CloneNotSupportedException {
        BaseAction action = (BaseAction) super.clone();
        // Object.clone copies fields shallowly; giving the clone its own table keeps its putValue
        // calls from altering the original, while the changeSupport reference is copied as is.
        action.properties = (Hashtable) properties.clone();
        return action;
    }

    public static final String MNEMONIC_INDEX_KEY = "MnemonicIndexKey";

    // store the mnemonic key
    public void moveUp(int key) {
        putValue("MnemonicKey", new Integer(key));
    }
    // store the mnemonic index
    public void moveDown(int key) {
        putValue(MNEMONIC_INDEX_KEY, new Integer(key));
    }

    public int getMnemonicKey() {
        Object mnemonic = getValue("MnemonicKey");
        // Returns -1 when no key is stored; a non-Integer stored under "MnemonicKey" via putValue
        // fails here with ClassCastException.
        if(mnemonic!=null) return ((Integer)mnemonic).intValue();
        return -1;
    }

    public int getMnemonicIndex() {
        Object mnemonic = getValue(MNEMONIC_INDEX_KEY);
        if(mnemonic!=null) return ((Integer)mnemonic).intValue();
        return -1;
    }

    public void setAccelerator(KeyStroke accelerator) {
        putValue("accelerator", accelerator);
    }

    public KeyStroke getAccelerator() {
        Object test = null;
        if((test = getValue("accelerator"))!=null) return (KeyStroke)test;
        return null;
    }

    public void setEnableInterface(ObjectFilter handler) {
        putValue("enableInterface", handler);
    }
    public ObjectFilter getEnableInterface() {
        Object test = null;
        if((test = getValue("enableInterface"))!=null) return (ObjectFilter)test;
        return null;
    }

    // interface implementation for ObjectFilter
    public boolean matches(ResourceTreeNode node) {
        // Without a stored filter every node gets the same answer, the current enabled flag.
        if(getEnableInterface()==null) return enabled;
        return getEnableInterface().matches(node);
    }

    /**
     * Field initializers run before any constructor body, so the table exists when the
     * constructors call putValue.
     */
    protected Hashtable properties = new Hashtable(5);
    protected SwingPropertyChangeSupport changeSupport;
    protected boolean enabled=true, visibleFlag=false;
    protected ObjectFilter enableInterface = null;
}
