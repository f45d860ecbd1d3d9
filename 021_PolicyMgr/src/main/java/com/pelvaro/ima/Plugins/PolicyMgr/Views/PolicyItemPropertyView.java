package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.ItemReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.PolicyItemContext;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;
import com.pelvaro.ima.Ext.Widgets.property.PropertyPanel;
import com.pelvaro.ima.Ext.Widgets.property.PropertyType;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Locale;

/**
 * View for the state of one item at itemIndex in a PolicyPropertiesDocument, shown and edited
 * through a PropertyType widget.
 */
public class PolicyItemPropertyView extends com.pelvaro.ima.Ext.Framework.views.PropertyViewBase implements com.pelvaro.ima.Ext.Widgets.property.StateListener {
	
	/**
	 * Keeps defaultState at STATE_ENABLED, so returning to enabled clears the modified flag.
	 */
	public PolicyItemPropertyView(PolicyItemContext pic, int id, String shortName, String explanatationName, Short state, int itemIndex, String propertyValue, int mode){
		super(id, true, true);
		initView(pic, shortName, explanatationName, state, itemIndex, propertyValue, true, mode);
	}
	
	public PolicyItemPropertyView(PolicyItemContext pic,
			int id,
			String shortName,
			String explanatationName,
			Short state,
			int itemIndex,
			String propertyValue, Short defaultState, int mode){
		super(id, true, true);
		initView(pic, shortName, explanatationName, state, itemIndex, propertyValue, true, mode);
		// Replaces the STATE_ENABLED default that stateChanged compares against.
		this.defaultState = defaultState;
	}
	
	/**
	 * Both constructors pass isSyndicated true, so the widget always receives this view. mode is
	 * stored only after the widget is built.
	 */
	private void initView(PolicyItemContext pic, String shortName, String explanatationName, Short state, int itemIndex, String propertyValue, boolean isSyndicated, int mode){
		try {
			// A sizing failure is printed and initialisation continues with the default size.
			applyViewSize();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		setActive(true);
		this.itemIndex = itemIndex;
		this.propertyValue = propertyValue;		
		PolicyPlugin pp = PolicyPlugin.getInstance();
		String explanation = pp.getString(explanatationName);

		PolicyPlugin pp2 = PolicyPlugin.getInstance();
		String shortPrompt = pp2.getString(shortName);
		
		// Without a context the widget gets no parent property.
		PropertyType pt = (PropertyType)(pic == null ? null : pic.getParentProperty());
		if(isSyndicated){
			widget = new PropertyType(pt, explanation, shortPrompt, this, state);
		}
		else {
			widget = new PropertyType(pt, explanation, shortPrompt, null, state);
		}
		this.mode = mode;
		widget.addStateListener(this);
	}
	
	public void preLoad(){	
		
	}

	/**
	 * Reloads the state from the document and updates the widget.
	 */
	public void loadView(){		
        PolicyPropertiesDocument propertiesDocument = 
        	(PolicyPropertiesDocument) getDocument();

        state = propertiesDocument.getState(itemIndex);
		ItemReference regItItem = propertiesDocument.getItemReference(itemIndex);
		widget.setState(state);
		
		String verName = null;
        // The version lookup is skipped for unavailable items and for references with id 0.
        // verName then stays null, which clears the widget's version name.
        if(!state.equals(PropertyType.STATE_UNAVAILABLE) && regItItem.id != 0){
        	com.pelvaro.ima.Ext.versions.ItemVersion ic = PolicyPlugin.getInstance().getVersionCatalog().findVersion(regItItem);
        	if(ic != null){        		
        		verName = ic.getName();
        	}
        }

        widget.setVersionName(verName);
   
        super.loadView();
        
        // Navigates up the Component hierarchy to find the enclosing
        // PropertyPanel widget and then sets values on it.
        
        if(state.equals(PropertyType.STATE_HIDDEN) || widget.getContainer() == null) {
        	// Hidden items, and widgets not yet placed in a container, leave the panel options
        	// untouched.
        	return;
        }
        
        // If no PropertyPanel encloses the widget, c becomes null and the loop ends without
        // changing anything.
        Container c = widget.getContainer();
        boolean found = false;
        while (!found){
        	if(c == null)
        		found = true;
        	else if(c instanceof PropertyPanel){
        		PropertyPanel gw = (PropertyPanel)c;        		
        		// At most one of the three options ends up checked. The unavailable state checks
        		// none of them.
        		gw.enabledOption.setChecked(state.equals(PropertyType.STATE_ENABLED));
        		gw.disabledOption.setChecked(state.equals(PropertyType.STATE_DISABLED));
        		gw.notConfiguredOption.setChecked(state.equals(PropertyType.STATE_NOT_CONFIGURED));
        		// The version row changes only for editable views; read-only views keep its
        		// previous visibility.
        		if(isEditable()){ 
	        		if(verName != null){
	        			gw.versionLabel.setText(verName);
	        			gw.versionPane.setVisible(true);
	        		}
	        		else {
	        			gw.versionPane.setVisible(false);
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
	public boolean commit(boolean validateOnly){
		// The state is written to the document only when the base commit returns true.
		boolean result = super.commit(validateOnly);
		if (result == true){
	        PolicyPropertiesDocument doc = (PolicyPropertiesDocument) getDocument();
	        // this.state holds the value last read from the widget by syncControls(false).
	        doc.setState(itemIndex, this.state);
		}
		return result;		
	}

	/**
	 * When true, pushes the stored state into the widget;
	 * otherwise reads the state back from the widget.
	 */
	public void syncControls(boolean validateOnly){
		if(validateOnly){
			beginUpdate();	
			getWidget().setState(this.state);
			endUpdate();
		}
		else {
			this.state = getWidget().getState();
		}
	}
	
	public boolean canDestroy(boolean forceUIDestruction){
		return true;
	}
	
	public void release(){
		super.release();
		widget = null;
	}
	
	private void applyViewSize() throws Exception {
		Locale currentLocale = DialogService.getLocale();
		// A Japanese locale gets a width of 500 instead of 350; the height is 100 in both cases.
		if (currentLocale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
			this.setPreferredSize(new Dimension(500,100));
		}
		else {
			this.setPreferredSize(new Dimension(350,100));
		}

		endUpdate();
	}

	public PropertyType getWidget() {
		return widget;
	}

	
	/** 
	 * Marks the view as modified unless the new state is the default state.
	 */
	public void stateChanged(Short newState)
	{
		// newState must not be null. If defaultState is null, every change marks the view
		// modified.
		if(newState.equals(defaultState))
			clearModified();
		else
			setModified();
	}
	

	public String toString() {		
		return "PolicyItemPropertyView";
		
	}
	public String getPropertyValue() { return propertyValue;}
	
	protected int itemIndex;
	protected  String propertyValue;
	/**
	 * Remains not configured until loadView reads the state from the document.
	 */
	protected  Short state = PropertyType.STATE_NOT_CONFIGURED;
	protected PropertyType widget = null;
	protected  Short defaultState = PropertyType.STATE_ENABLED;
	protected int mode;
}
