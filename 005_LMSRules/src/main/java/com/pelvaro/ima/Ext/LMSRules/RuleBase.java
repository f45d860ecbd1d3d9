package com.pelvaro.ima.Ext.LMSRules;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.LMS.Rule;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The base class for all rules.
 *
 */
public abstract class RuleBase extends Rule implements Cloneable {
	/**
	 * Shared by every rule. The first constructor loads it and later ones reuse it.
	 */
	static private ResourceBundle bundle = null;
	RuleBasePanel panel = null;
	boolean modified = false;
    
	public RuleBase() {
		if (bundle == null)
			bundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.LMSRules.Resources.bundle");
	}
    
	public RuleBase(String name) {
		super(name);
		if (bundle == null)
			bundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.LMSRules.Resources.bundle");
	}

	/* creates a panel for viewing and editing the attributes of this rule.
	 * The returned panel depends on getPanelClassName()
	 */
	public RuleBasePanel createPanel(EventPlugin context) {		

		String className = getPanelClassName();
		// Falls back to the local bundle path if the full-name lookup left bundle unset.
		if (bundle == null)
			bundle = ResourceUtils.findBundle(this, "Resources.bundle");

		if (className != null) {
			try {	   	
				// The panel class needs a public no-argument constructor. On any failure a message
				// is printed and the previously stored panel, null at first, is returned.
				Class c = Class.forName(className);
				if (c != null) {
					// The panel is stored before initialize runs, since initialize ends in
					// pushState and writeToPanel reaches controls through panel.
					panel = (RuleBasePanel)c.newInstance();
					if (panel != null)
						panel.initialize(this,context);
				}
			} catch(ClassNotFoundException e) {
				System.out.println("ClassNotFoundException in createPanel");            
			} catch(InstantiationException e) {
				System.out.println("InstantiationException in createPanel");
			} catch(IllegalAccessException e) {
				System.out.println("IllegalAccessException in createPanel");
			}
		}
    
		return panel;
	}
    

	public RuleBasePanel getPanel() {
		return panel;	
	}
    
	abstract public void readFromPanel();

	abstract public void writeToPanel();

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) { 
		this.modified = modified;
	}

	public Object getExtraData(Vector d) {return null;}
    
	public void loadState(short len, byte[] data) {}
	public byte[] saveState() {return null;}
	public short getStateVersion() {return 1;}

	/**
	 * Takes the precedence and the data the farm holds for the rule; null data leaves the rule's
	 * defaults.
	 */
	public void setData(short precedence, byte[] data) {
		this.precedence = precedence;
		loadState(data == null ? 0 : (short) data.length, data);
	}

	/**
	 * Returns the key itself when no bundle is loaded or the key is absent.
	 */
	public static String translate(String key) {
		if (bundle != null) {
			try {
				return bundle.getString(key);
			} catch(MissingResourceException e) {
				return key;
			}
		} else {
			return key;
		}
	}
    
	/* localize the rule name */
	public void localizeName() {
		displayName = translate(ruleName);
	}
    
	public static String translateFor(Object object, String key) {
		if (bundle == null)
			bundle = ResourceUtils.loadBundle(object, "com.pelvaro.ima.Ext.LMSRules.Resources.bundle");
        
		return translate(key);
	}

	/**
	 * Returns name of the panel class.
	 * THe default implementation returns null, which means that rule has no panel.
	 * Derived classes should override this method and return a descendant of RuleBasePanel.class
	 */
	public String getPanelClassName() { 
		return null; 
	}
	
	/**
	 * Reverses byte order, and masking drops the sign bits copied in by >>. Example: 0x1234
	 * becomes 0x3412, 0x8001 becomes 0x0180.
	 */
	public short swapShort(short s) {
		return (short)((s << 8) & 0xFF00 | (s >> 8) & 0xFF);
	}
	
	/**
	 * The same reversal over four bytes: 0x11223344 becomes 0x44332211.
	 */
	public int swapInt(int i) {
		return (i << 24) & 0xFF000000 | (i << 8) & 0xFF0000 | (i >> 8) & 0xFF00 | (i >> 24) & 0xFF;
	}
	
	public long swapLong(long l) {
		return ((l << 56) & 0xFF00000000000000L) | 
		((l << 40) & 0x00FF000000000000L) | 
		((l << 24) & 0x0000FF0000000000L) | 
		((l << 8) & 0x000000FF00000000L) | 
		((l >> 8) & 0x00000000FF000000L) | 
		((l >> 24) & 0x0000000000FF0000L) |
		((l >> 40) & 0x000000000000FF00L) |
		((l >> 56) & 0x00000000000000FFL);
	}
	
	/* default implementation of this method doesn't do any param checking
	 * deriving classes should override this method to do real type and value checking
	 */
	public boolean equals(Object other) {
		return true;
	}
	
	public synchronized Object clone() {
		return (RuleBase)super.clone();
	}
}
