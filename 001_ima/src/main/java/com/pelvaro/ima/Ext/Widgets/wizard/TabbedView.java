/*
 * Panel that shows one named page at a time through a WizardCardLayout and keeps a label in step
 * with it. addTab records each page both in the tabs list and in the layout. Tab switches let the
 * shown page, cast to ActionButton, veto leaving, and currentTab drives the help and validation
 * lookups.
 */
package com.pelvaro.ima.Ext.Widgets.wizard;

import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class TabbedView extends JPanel
{
	public TabbedView(LabelTextArea tabLabel)
	{
		this.tabLabel = tabLabel;
		cardLayout = new WizardCardLayout();
		setLayout(cardLayout);
		setBorder(new EmptyBorder(11, 0, 11, 6));
	}


	/**
	 * clear leaves cardLayout null, and every lookup and selection below goes through it.
	 */
	public void clear() {
		removeAll();
		tabs.clear();
		if (cardLayout != null) {
			cardLayout.reset();
			cardLayout = null;
		}
	}
	
	public void addTab(String name, Component component)
	{
		tabs.addElement(new NamedComponent(name, component));
		add(name, component);
		lastIndex++;
	}
	
	public int indexOfTab(String name) {
		return cardLayout.indexOfCard(this, name);
	}
	
	public String getName(int tabNo)
	{
		return cardLayout.getName(this, tabNo);
	}
	public Component getTabComponent(String name)
	{
		return cardLayout.getCard(name);
	}
	public String getFirstTabName()
	{
		return ((NamedComponent) tabs.elementAt(0)).getName();
	}
	public void selectFirst()
	{
		currentTab = getFirstTabName();
		selectTab(getFirstTabName(), false);
	}
	public String getCurrentTab()
	{
		return currentTab;
	}
	
	public Component getCurrentComponent()
	{
		Component cc = null;
		NamedComponent np = null;
		if ( (np = findTab( getCurrentTab())) != null) {
			cc = np.getComponent();
		}
		return cc;
	}
	
	/**
	 * Scans all tabs without stopping, so with duplicate names the last one added wins; returns
	 * null when nothing matches.
	 */
	public NamedComponent findTab(String name) {
		NamedComponent res = null;
	    Enumeration elem = tabs.elements();
	       while (elem.hasMoreElements()) {
	          NamedComponent np = (NamedComponent)elem.nextElement();
	          if (np.getName().equals(name)) {
	        	  res = np; 
	          }
	       }
		return res;
	}

	

	public boolean canSelect(String target)
	{
		return false;
	}

	/**
	 * Both help lookups cast the shown page to ActionButton, so each tab added must implement it
	 * and one must be shown.
	 */
	public String getCurrentHelpId()
	{
		return ((ActionButton) getCurrentComponent()).getTitle();
	}

    public String getCurrentHelpKey() {
		return ((ActionButton) getCurrentComponent()).getDescription();
    }
    
	public boolean validateCurrent(boolean fowards)
	{
		boolean res = true;
		if (getCurrentComponent() != null) {
			res = ((ActionButton) getCurrentComponent()).setActive(fowards);
		}
		return res;
	}

	public void selectTab(String target, boolean fowards ) {
		selectTabChecked(target, fowards, false);
	}
	
	/**
	 * Example: going forward from page A to B, A.setActive(true) must return true before the
	 * label, the card and currentTab change and B gets setChecked(true). force skips A's veto, and
	 * an empty target does nothing.
	 */
	public void selectTabChecked(String target, boolean fowards, boolean force)
	{
		if ("".equals(target)) //$NON-NLS-1$
		{
			return;
		}
		boolean ok = true;
		if ((force == false) && (getCurrentComponent() != null))
		{
			ok = ((ActionButton) getCurrentComponent()).setActive(fowards);
		}
		if (ok)
		{
			currentTab = target;
			tabLabel.setText(target);
			cardLayout.showCard(this, target);
			((ActionButton) getCurrentComponent()).setChecked(fowards);
		}
	}
	
	protected WizardCardLayout cardLayout;
	protected Vector tabs = new Vector();
	protected int lastIndex = -1;
	protected String currentTab;
	private LabelTextArea tabLabel;

}
