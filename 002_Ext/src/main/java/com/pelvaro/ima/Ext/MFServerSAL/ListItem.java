package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.callbacks.LabeledItem;

/**
 * A text entry, optionally tied to a HexId, with selected and
 * enabled flags.
 */
public class ListItem implements LabeledItem {
	
	private String text;
    private HexId type;
	private boolean selected;
	private boolean enabled;
	
	/**
	 * Construct an entry
	 * @param text the entry text
	 */
	public ListItem(String text) {
		this(text, null);
	}
    
    /**
     * The text stays null, so toString, getValue and getDisplayText return null for such an entry
     * until setText is called.
     */
    public ListItem(HexId type) {
        this(null,type);
    }
	
	/**
	 * New entries always start selected and disabled.
	 */
	public ListItem(String text, HexId appRef) {
	    this.text = text;
        this.type = appRef;
        this.selected = true;
	    this.enabled = false;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * Mark the entry as selected
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Return true if enabled
	 * @return isEnabled, boolean
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Mark the entry as enabled
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
    
    public HexId getType() {
        return type;
    }
    
    public void setType(HexId type) {
        this.type = type;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // The label and the display name both come from text, so setText changes all three.
        return text; 
    }

    /* (non-Javadoc)
     * @see LabeledItem#getValue()
     */
    public String getValue() {
        return toString();
    }
    
    /* (non-Javadoc)
     * @see LabeledItem#getDisplayText()
     */
    public String getDisplayText() {
        return toString();
    }
	
}
