package com.pelvaro.ima.Ext.LMSRules;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.border.FocusBorderPanel;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextAreaUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This is the base class for associated rule's viewer/editor.
 *
 */
public abstract class RuleBasePanel extends JPanel {
	/**
	 * Separate from the RuleBase bundle. The first panel to be initialized loads it from the local
	 * path.
	 */
	private static ResourceBundle bundle = null;

	JPanel topPanel;
	JLabel titleLabel;
	RuleBase ruleBase = null;
	short flags;
	JTextArea descriptionArea;
	JPanel contentPanel;
	Hashtable values;
	EventPlugin context;
	boolean readOnly = true;
    
	public RuleBasePanel() {
		super();
	}
    
	/**
	 * Must run once after the no-argument constructor, which createPanel does. Exceptions while
	 * building are printed and swallowed, so the panel may be left partly built.
	 */
	public void initialize(RuleBase ruleBase, EventPlugin context) {
			this.ruleBase = ruleBase;
			this.context = context;
			
			if (bundle == null)
				bundle = ResourceUtils.findBundle(this,"Resources.bundle");
			
			try {
				buildUI();
			} catch (Exception e) {
				e.printStackTrace();
			}			
	}
	
	public abstract void buildPanel(JPanel contentPanel);

	public abstract void buildControls();

	public String getDescription() { 
		return null;
	}
	/** Retrieves a value that is stored in advanced properties (values)
	 *
	 */
	public Object getValue(Object key) {
		return values.get(key);
	}
    
	/**
	 * Transfers data from the target-specific object into UI components
	 */
	public void pushState() {
		ruleBase.writeToPanel();
	}
    
	/***
	 * Transfers data from UI components into the target-specific oobject
	 *
	 */
	public void pullState() {
		// Copies into the rule only while readOnly is false. readOnly starts true and changes only
		// through setReadOnly.
		if (readOnly == false) {
			ruleBase.readFromPanel();
		}
	}
    
	/**
	 * Creates the UI and routes down the three main calls to the implementing class 
	 * 
	 * buildPanel - creates the layout for the class
	 *
	 * buildControls - create and layou tthe controls that the user will be able to interact with
	 *
	 * pushState - queries the implementing rule for its values, and fitts them into the UI.
	 */
	private void buildUI() throws Exception {
		// Order matters. getDescription runs before buildPanel, and buildPanel creates the fields.
		// pushState runs after buildControls, so every control it writes to already exists.
		setLayout(new BorderLayout());

		/* ===== Central panel with controls */
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());

		/* ===== Description panel ===== */
		descriptionArea = new JTextArea();
		descriptionArea.setUI(new LabelTextAreaUI());   
		descriptionArea.setFont(new Font("SansSerif", Font.PLAIN, 10));
		// There is no horizontal bar: with line wrap on, text wraps to the pane width instead.
		JScrollPane descriptionPane = new JScrollPane(descriptionArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
													  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		descriptionPane.setPreferredSize(new Dimension(150, 100));
		descriptionPane.setMinimumSize(new Dimension(150, 100));
		FocusFreeScrollPane.disableScrollBarFocus(descriptionPane);
        
		descriptionArea.setEditable(false);
		descriptionArea.setLineWrap(true);
		descriptionArea.setWrapStyleWord(true);
        
		String description = this.getDescription(); 
		if (description == null)
			description = new String("This is how the rule works.  You need to click some buttons until you get the behaviour you expect.");
		descriptionArea.setText(description);
		// Shows the start of the text rather than the end.
		descriptionArea.setCaretPosition(0);

        FocusBorderPanel parentPanel = new FocusBorderPanel(descriptionPane, false);
        parentPanel.setFocusedComponent(descriptionArea);
		add(parentPanel, BorderLayout.EAST);

		/* ======================== Add main window ============================ */

		contentPanel = new JPanel();
		buildPanel(contentPanel); 
		centerPanel.add(contentPanel, BorderLayout.CENTER);
        
		buildControls();

		pushState();
		add(centerPanel, BorderLayout.CENTER);
		// Runs once with the initial readOnly value, so subclasses set their enabled state without
		// needing a setReadOnly call.
		onReadOnlyChanged();
	}

	public void setReadOnly(boolean state) {
		readOnly = state;
		onReadOnlyChanged();
	}

	public void onReadOnlyChanged() {
	}

	public RuleBase getRuleBase() {
		return ruleBase;
	}    
	
	public String translate(String key) {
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
	
	public String toString() {
	    // Empty until initialize sets the rule.
	    if (ruleBase == null) return "";
	    return ruleBase.getName();
	}

}
