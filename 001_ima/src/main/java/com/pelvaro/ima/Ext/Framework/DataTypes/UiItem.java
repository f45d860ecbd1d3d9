package com.pelvaro.ima.Ext.Framework.DataTypes;

import javax.swing.event.SwingPropertyChangeSupport;

/**
 Abstract base class for UI item definitions
 */
public abstract class UiItem {
    // the model bound to this item
    protected com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener model;
    // the dirty state
    protected boolean dirty = false;
    // the model key
    protected String key;
    // used for generating property change events
    protected SwingPropertyChangeSupport changeSupport = new SwingPropertyChangeSupport(this);

    /** set the title */
    public void setTitle(String title) {
        // The old title is captured before assignment so the event carries both values.
        // PropertyChangeSupport sends nothing when old and new are equal and non-null.
        String oldTitle = this.title;
        this.title = title;
        changeSupport.firePropertyChange("title", oldTitle, title);
    }

    /** get the title */
    public String getTitle() {return title;}
    /** set the status */
    public void setStatus(int status) {this.status = status;}
    /** get the status */
    public int getStatus() {return status;}
    /** set the priority level */
    public void setPriority(int priority) {this.priority = priority;}
    /** get the priority level */
    public int getPriority() {return priority;}
    /** get the model key */
    public String getKey() {return key;}
    /** set the model key */
    public void setKey(String key) {this.key = key;}
    /** set the button to use */
    public void setButton(javax.swing.JButton button) {this.button = button;}
    /** get the button to use */
    public javax.swing.JButton getButton() {return button;}
    /** set if the item is visible */
    public void setVisible(boolean visible) {this.visible = visible;}
    /** get a flag to display the component */
    public boolean isVisible() {return this.visible;}
    /** set the level */
    public void setLevel(int level) {this.level = level;}
    /** get the level */
    public int getLevel() {return level;}
    /** set the callback bound to this item */
    public void setModel(com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener model) {this.model = model;}
    /** get the callback bound to this item */
    public com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener getModel() {return model;}
    /** set the validator to bind to the input */
    public void setValidator(InputBinding who) {this.validator = who;}
    /** get the validator bound to the input */
    public InputBinding getValidator() {return validator;}
    /** flag the item as dirty; once set the flag stays set */
    public void markDirty(boolean state) {dirty |= state;}
    /** query the dirty state */
    public boolean isDirty() {return dirty;}

    /**
     * setTitle is the only setter that fires an event, so listeners added here hear only "title"
     * changes.
     */
    public void addPropertyChangeListener(java.beans.PropertyChangeListener pcl){
        changeSupport.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(java.beans.PropertyChangeListener pcl){
        changeSupport.removePropertyChangeListener(pcl);
    }

    /** a text description of the rendered object */
    protected String title;
    /** an integer code describing the status of the rendered object */
    protected int status = 0;
    /** the priority */
    protected int priority = 1;
    /** the level */
    protected int level = 1;
    /** the validator bound to this item */
    protected InputBinding validator;
    /** a flag indicating that the item should be displayed */
    protected boolean visible = false;
    /** a suitably configured button */
    protected javax.swing.JButton button;

    /**
     * These codes are plain sequential numbers and are not meant to be combined.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;

    /**
     * Each mask is a distinct power of two, so masks can be combined with bitwise OR and tested
     * with AND.
     */
    public static final int MASK_1 = 1;
    public static final int MASK_2 = 2;
    public static final int MASK_4 = 4;
    public static final int MASK_8 = 8;
    public static final int MASK_16 = 16;
    public static final int MASK_32 = 32;

}
