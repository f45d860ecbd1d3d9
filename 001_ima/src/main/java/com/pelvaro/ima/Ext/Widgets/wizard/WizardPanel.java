package com.pelvaro.ima.Ext.Widgets.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.UiItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.Startable;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyListener;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * Main Wizard. This is the class containing the entire ui of the wizard-like
 * interface.
 * 
 */

public class WizardPanel extends JPanel implements StringEventListener {
	TabbedView pages;

	ButtonPanel buttons;

	WizardDocument page;

	LabelTextArea messageLabel;

	JPanel headerPanel;

	JPanel contentPanel;

	ImagePanel imagePanel;

	KeyListener forwardKeyListener;

	KeyListener backKeyListener;

	/* bit fields for use with masks */
	public static final int BUTTON_BACK = 0x01;

	/**
	 * Each value is a separate bit, so masks combine with |. For example, BUTTON_NEXT |
	 * BUTTON_CANCEL = 0x06 reaches both buttons in setButtonEnabled. clickButton and focusButton
	 * match single values only.
	 */
	public static final int BUTTON_NEXT = 0x02;

	public static final int BUTTON_CANCEL = 0x04;

	public static final int BUTTON_HELP = 0x08;

	public WizardPanel() {
		setLayout(new BorderLayout());

		imagePanel = new ImagePanel();
		add("West", imagePanel);

		messageLabel = new LabelTextArea();

		messageLabel.useDefaultFont = false;

		// Remembering to reset the Label font accordingly.
		String language = ImaContext.getLocale().getLanguage();
		// The language code alone is compared, so every country variant (zh_TW, ja_JP) counts.
		// These three languages get a 24pt header font; all others get 22pt.
		boolean isJapaChka = false;
		isJapaChka = language.equals(Locale.JAPANESE.getLanguage());
		isJapaChka = isJapaChka || language.equals(Locale.CHINESE.getLanguage());
		isJapaChka = isJapaChka || language.equals(Locale.KOREAN.getLanguage());

		if (isJapaChka) {
			messageLabel.setFont(messageLabel.getFont().deriveFont(24f));
		} else {
			messageLabel.setFont(messageLabel.getFont().deriveFont(22f));
		}
		headerPanel = new JPanel(new BorderLayout());
		headerPanel.setBorder(new EdgeBorder(5));
		headerPanel.add(messageLabel, "Center");
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add("North", headerPanel);
		// The tab view receives the same label that is shown in the header.
		contentPanel.add("Center", pages = new TabbedView(messageLabel));

		add("Center", contentPanel);
		// ButtonPanel holds on to pages and imagePanel, so both must be built before this line.
		add("South", buttons = new ButtonPanel(pages, imagePanel));

		// Only forwardKeyListener is attached to this panel. backKeyListener is only handed out
		// through getBackKeyListener.
		forwardKeyListener = new EscHelpKeyListener(this);
		backKeyListener = new EnterNextKeyListener(this);
		addKeyListener(forwardKeyListener);
	}

	/**
	 * Does nothing once setPage(null) or setButtons(null) has dropped the button panel.
	 */
	void clickButton(int mask) {
		if (buttons != null)
			buttons.clickButton(mask);
	}

	boolean isBusy() {
		return buttons.isBusy();
	}

	/**
	 * Enable the given buttons (as per the mask) to get clicked
	 * 
	 * @param mask Logical-or of button identifiers
	 */
	public void setButtonEnabled(int mask, boolean enable) {
		buttons.setButtonsEnabled(mask, enable);
	}

	/**
	 * Causes an action event as if one of the specified buttons (as per the
	 * mask) had been clicked
	 * 
	 * @param mask Logical-or of button identifiers
	 */
	public void pressButton(int mask) {
		buttons.clickButton(mask);
	}

	/**
	 * Focuses the specified button, as if it has been selected
	 * 
	 * @param mask Logical-or of button identifiers
	 */
	public void focusButton(int mask) {
		buttons.focusButton(mask);
	}

	/**
	 * Selects the tab with the given name, verifying the current tab which is
	 * being switched from
	 * 
	 * @param helpKey Name of the tab to select
	 * @param forward true if going forwards
	 */
	public void navigate(String helpKey, boolean forward) {
		boolean valid;
		// Validation runs first. Its result decides whether ButtonPanel.navigate switches tabs;
		// the buttons and image are refreshed either way.
		valid = pages.validateCurrent(forward);
		buttons.navigate(helpKey, forward, valid);

	}

	/**
	 * Add a listener for wizard events
	 * 
	 * @param wizardListener Receives the events from the wizard
	 */
	public void setWizardListener(Startable wizardListener) {
		buttons.setWizardListener(wizardListener);
	}

	/**
	 * Set the document which is modelling this panel
	 * 
	 * @param page Document model
	 */
	public void setPage(WizardDocument page) {

		// Only when the page is being removed is the old page's help item detached, while the old
		// reference is still available.
		if (page == null && this.page != null) {
			// disconnect from old help ui item
			UiItem help = this.page.getHelp();
			if (help != null)
				help.setModel((StringEventListener) null);
		}

		this.page = page;
		// The page must also implement Startable, or this cast throws. Null passes through. This
		// has to run before buttons is nulled below.
		setWizardListener((Startable) page);

		// After this branch the panel cannot be used again: buttons, pages, contentPanel,
		// imagePanel and messageLabel are all null.
		if (page == null) {
			// removing the page, do some cleanup
			removeKeyListener(forwardKeyListener);

			// disassociate objects
			buttons.dispose();
			buttons = null;

			contentPanel.removeAll();
			contentPanel = null;

			pages.clear();
			pages = null;

			imagePanel.clear();
			imagePanel = null;

			headerPanel.setBorder(null);

			messageLabel.removeAll();
			messageLabel = null;

			backKeyListener = null;
			forwardKeyListener = null;
		}
	}

	/**
	 * Hook to replace the button panel
	 */
	public void setButtons(ButtonPanel buttons) {
		// The old panel leaves the layout and is disposed before the new one is added. Passing
		// null only removes it.
		if (this.buttons != null) {
			remove(this.buttons);
			this.buttons.dispose();
		}

		this.buttons = buttons;
		if (this.buttons != null)
			add("South", this.buttons);
	}

	public ButtonPanel getButtons() {
		return buttons;
	}

	/**
	 * Add a tab to the current set
	 * 
	 * @param name Name of the page. This ends up as the tab entry and also as
	 *            the label in the table of contents, if applicable
	 * @param view The UI to display on the page
	 */
	public void addPageComponent(String name, Component view) {
		// The view is cast to BaseView only when a page is set. In that case any other component
		// type throws ClassCastException.
		pages.addTab(name, view);
		if (page != null) {
			page.addView((BaseView) view);
		}
	}

	/**
	 * Remove a view from the document model
	 * 
	 * @param name Name of the page
	 * @param view The UI displayed on the page
	 */
	public void removePageComponent(String name, Component view) {
		pages.tabs.remove(pages.findTab(name));
		pages.remove(view);
		if (page != null) {
			page.removeView((BaseView) view);
		}
	}

	/**
	 * Refresh the buttons in the event that the state of the components on the
	 * current page has changed
	 */
	public void refreshButtons() {
		boolean valid;
		// This always validates forward and passes the current tab name, so the current page
		// stays selected while the buttons are refreshed. Before any tab is shown (the call that
		// opens a wizard) there is no current tab, and the first tab is selected.
		valid = pages.validateCurrent(true);
		String tabName = pages.getCurrentTab();
		buttons.navigate(tabName != null ? tabName : pages.getFirstTabName(), true, valid);
	}

	public KeyListener getForwardKeyListener() {
		return forwardKeyListener;
	}

	public KeyListener getBackKeyListener() {
		return backKeyListener;
	}

	/**
	 * Request the focus to be given to something appropriate. (Usually the
	 * current tab contents)
	 */
	public boolean requestDefaultFocus() {
		// This is false after setPage(null) has torn the panel down.
		if (pages == null)
			return false;
		Component current = pages.getCurrentComponent();
		if (current != null) {
			current.requestFocus();
			return true;
		}
		return false;
	}

	/**
	 * Release as much as possible from this object.
	 */
	public void clear() {
		// Unlike setPage(null), this leaves the fields assigned and the button panel undisposed.
		removeAll();
		pages.clear();
		imagePanel.clear();

		System.gc();
	}

	@SuppressWarnings("unused")
	public void onAdd(String label) {

	}

	@SuppressWarnings("unused")
	public void onRename(String label) {
	}

	/**
	 * Returns focus to the current tab's component. Nothing happens when no tab is current or the
	 * panel has been torn down.
	 */
	public void onDelete(String label) {
		if (pages != null) {
			String tabName = pages.getCurrentTab();
			if (tabName != null) {
				Component component = pages.getTabComponent(tabName);
				if (component != null) {
					component.requestFocus();
				}
			}
		}
	}

	@SuppressWarnings("unused")
	public void onSelect(String label) {
		// Selecting acts like pressing Cancel.
		clickButton(BUTTON_CANCEL);
		return;
	}

	/**
	 * Refresh next button on the wizard panel Used to refresh Next Label on
	 * wizard panel from other classes when panel state changes externally
	 */

	public void refreshNextLabel() {
		buttons.updateNextLabel();
	}
}
