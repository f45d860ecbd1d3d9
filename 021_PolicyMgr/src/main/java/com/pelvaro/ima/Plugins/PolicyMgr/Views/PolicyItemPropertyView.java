/*
 * Binds the state of one rule in the owning PolicyPropertiesDocument to a TabItem widget and, when
 * one is found, to the enclosing RuleStatePanel's buttons. Construction sizes the view by locale,
 * resolves the prompt and explanation texts through PolicyPlugin and registers the view as the
 * widget's state listener. Widget edits reach the state field only through setActive2(false), and
 * setExpanded writes that field, so setActive2(false) must run before setExpanded for an edit to
 * be saved.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.list2.RuleStatePanel;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Locale;

/**
 * View for the state of one item at itemIndex in a PolicyPropertiesDocument, shown and edited
 * through a TabItem widget.
 */
public class PolicyItemPropertyView extends com.pelvaro.ima.Ext.Framework.tabs.BaseView implements com.pelvaro.ima.Ext.Widgets.list2.StateListener {
	
	/**
	 * This constructor leaves defaultState at its field value, STATE_UNCHECKED; both constructors
	 * pass true for isSyndicated.
	 */
	public PolicyItemPropertyView(TreeItem pic, int id, String shortName, String explanatationName, Short state, int itemIndex, String propertyValue, int mode){
		super(id, true, true);
		initView(pic, shortName, explanatationName, state, itemIndex, propertyValue, true, mode);
	}
	
	public PolicyItemPropertyView(TreeItem pic,
			int id,
			String shortName,
			String explanatationName,
			Short state,
			int itemIndex,
			String propertyValue, Short defaultState, int mode){
		super(id, true, true);
		initView(pic, shortName, explanatationName, state, itemIndex, propertyValue, true, mode);
		this.defaultState = defaultState;
	}
	
	private void initView(TreeItem pic, String shortName, String explanatationName, Short state, int itemIndex, String propertyValue, boolean isSyndicated, int mode){
		// A sizing failure is printed and ignored, so construction carries on.
		try {
			applyViewSize();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		setEnabled(true);
		this.itemIndex = itemIndex;
		this.propertyValue = propertyValue;		
		PolicyPlugin pp = PolicyPlugin.getInstance();
		String explanation = pp.getString(explanatationName);

		PolicyPlugin pp2 = PolicyPlugin.getInstance();
		String shortPrompt = pp2.getString(shortName);
		
		// A null tree item, or one without a parent, gives the new TabItem a null parent.
		TabItem pt = (TabItem)(pic == null || pic.getParent() == null ? null : pic.getParent().getWidget());
		if(isSyndicated){
			widget = new TabItem(pt, explanation, shortPrompt, this, state);
		}
		else {
			widget = new TabItem(pt, explanation, shortPrompt, null, state);
		}
		this.mode = mode;
		widget.setStateListener(this);
	}
	
	public void preLoad(){	
		
	}

	/**
	 * Reloads the state from the document and updates the widget.
	 */
	public void activate(){		
        PolicyPropertiesDocument propertiesDocument = 
        	(PolicyPropertiesDocument) getOwner();

        state = propertiesDocument.getStateByRule(itemIndex);
		HexId regItItem = propertiesDocument.getSearchReference(itemIndex);
		widget.setState(state);
		
		String verName = null;
        // verName is looked up only when the state is not disabled and the reference value is
        // non-zero; otherwise the tab name is set to null.
        if(!state.equals(TabItem.STATE_DISABLED) && regItItem.value != 0){
        	com.pelvaro.ima.Ext.policy.PolicyBaseDetails ic = PolicyPlugin.getInstance().getPolicyList().getPolicyEntry(regItItem);
        	if(ic != null){        		
        		verName = ic.getName();
        	}
        }

        widget.setTabName(verName);
   
        super.activate();
        
        // Navigates up the Component hierarchy to find the enclosing
        // PropertyPanel widget and then sets values on it.
        
        if(state.equals(TabItem.STATE_PENDING) || widget.getPanel() == null) {
        	// A pending state or a widget without a panel stops here, after super.activate,
        	// leaving the panel buttons untouched.
        	return;
        }
        
        Container c = widget.getPanel();
        boolean found = false;
        // The walk starts at the widget's panel and climbs through the parents until it reaches a
        // RuleStatePanel or runs past the top, where c becomes null.
        while (!found){
        	if(c == null)
        		found = true;
        	else if(c instanceof RuleStatePanel){
        		RuleStatePanel gw = (RuleStatePanel)c;        		
        		// STATE_UNCHECKED selects the enabled button, STATE_PARTIAL the disabled one and
        		// STATE_CHECKED the unconfigured one; any other state passes false to all three.
        		gw.enabledButton.setSelected2(state.equals(TabItem.STATE_UNCHECKED));
        		gw.disabledButton.setSelected2(state.equals(TabItem.STATE_PARTIAL));
        		gw.unconfiguredButton.setSelected2(state.equals(TabItem.STATE_CHECKED));
        		if(isTypeTwo()){ 
	        		if(verName != null){
	        			gw.sourceLabel.setText(verName);
	        			gw.sourceLabel.setVisible(true);
	        		}
	        		else {
	        			gw.sourceLabel.setVisible(false);
	        		}
        		}
        		found = true;
        	}
    		else {
    			c = c.getParent();
    		}
        }
	}

	/**
	 * Writes the state to the document when the base commit succeeds.
	 */
	public boolean setExpanded(boolean validateOnly){
		boolean result = true;
		if (result == true){
	        PolicyPropertiesDocument doc = (PolicyPropertiesDocument) getOwner();
	        doc.setStateByRule(itemIndex, this.state);
		}
		return result;		
	}

	/**
	 * When true, pushes the stored state into the widget;
	 * otherwise reads the state back from the widget.
	 */
	public void setActive2(boolean validateOnly){
		if(validateOnly){
			// Because the dirty flag is cleared again after setState, any stateChanged call made
			// while loading cannot leave the view marked dirty.
			setDirty(false);	
			getWidget().setState(this.state);
			setDirty(false);
		}
		else {
			this.state = getWidget().getState();
		}
	}
	
	public boolean canDestroy(boolean forceUIDestruction){
		return true;
	}
	
	public void dispose(){
		super.dispose();
		widget = null;
	}
	
	private void applyViewSize() throws Exception {
		Locale currentLocale = ImaContext.getLocale();
		// Comparing language codes gives any Japanese locale, whatever its country, the 500-pixel
		// width; every other language gets 350, and both are 100 pixels high.
		if (currentLocale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
			this.setPreferredSize(new Dimension(500,100));
		}
		else {
			this.setPreferredSize(new Dimension(350,100));
		}

		setDirty(false);
	}

	public TabItem getWidget() {
		return widget;
	}

	
	/** 
	 * Marks the view as modified unless the new state is the default state.
	 */
	public void stateChanged(Short newState)
	{
		// With the default of STATE_UNCHECKED, a change to STATE_CHECKED marks the view dirty and
		// a change back clears the flag.
		if(newState.equals(defaultState))
			setDirty(false);
		else
			setDirty(true);
	}
	

	public String toString() {		
		return "PolicyItemPropertyView";
		
	}
	public String getPropertyValue() { return propertyValue;}
	
	/**
	 * This is the key for every document read and write in this view and its subclasses.
	 */
	protected int itemIndex;
	protected  String propertyValue;
	/**
	 * Remains not configured until activate reads the state from the document.
	 */
	protected  Short state = TabItem.STATE_CHECKED;
	protected TabItem widget = null;
	protected  Short defaultState = TabItem.STATE_UNCHECKED;
	protected int mode;

    /** This view has no field to focus first. */
    public void onFocus()
    {
    }
}
