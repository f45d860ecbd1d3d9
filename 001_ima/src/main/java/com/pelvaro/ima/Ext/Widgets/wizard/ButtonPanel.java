/*
 * Builds the wizard's bottom bar of Back, Next, Cancel and Help buttons and turns their clicks
 * into page navigation and wizard-listener calls. Back and Next first validate the current page of
 * the shared TabbedView. navigate then selects the target tab only when validation passed, and it
 * always refreshes the Next label, the Back visibility and the ImagePanel image. The busy flag is
 * raised by clickButton before a programmatic Back or Next click, and it is dropped when navigate
 * finishes or the current page refuses to expand. dispose unhooks the listeners the constructor
 * attached and nulls the buttons, so the other methods cannot be used after it.
 */
package com.pelvaro.ima.Ext.Widgets.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.Framework.callbacks.Startable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ButtonPanel extends JPanel implements ActionListener {
	/**
	 * All four buttons report to this panel's actionPerformed and share the same key listeners,
	 * plus panelKeyListener through the overridden addKeyListener.
	 */
	protected JButton backButton, nextButton, helpButton, cancelButton;

	protected Icon backIcon, nextIcon;

	protected TabbedView pages;

	protected ImagePanel imagePanel;

	protected JPanel buttonBar;

	protected ButtonFocusKeyListener keyHandler;

	protected KeyAdapter buttonKeyAdapter;

	/**
	 * Reuses the page container and image panel held by the given wizard, so both panels work on
	 * the same pages.
	 */
	public ButtonPanel(WizardPanel wizard) {
		this(wizard.pages, wizard.imagePanel);
	}

	public ButtonPanel(TabbedView pages, ImagePanel imagePanel) {
		String label;

		this.pages = pages;
		this.imagePanel = imagePanel;

		bundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");

		setOpaque(true);
		setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));

		setBorder(new EdgeBorder(1));

		// Back and Next sit together in their own BorderLayout bar, which the right-aligned flow
		// places before Cancel and Help.
		buttonBar = new JPanel();
		buttonBar.setLayout(new BorderLayout());

		keyHandler = new ButtonFocusKeyListener(this);

		label = ResourceUtils.getStringOrDefault(bundle, "BackButton", "Back");
		backIcon = ResourceUtils.loadIcon(this, "com/pelvaro/ima/Ext/Widgets",
				"Resources/WestArrow.gif", "");
		backIcon = ResourceUtils.adjustForDarkBackground((ImageIcon) backIcon);
		backButton = new JButton(MnemonicUtil.stripMnemonics(label), backIcon);
		backButton.addKeyListener(keyHandler);
		buttonBar.add("West", backButton);
		MnemonicUtil.setHotKey(backButton, label);
		backButton.setMargin(new Insets(1, 5, 1, 10));
		backButton.addActionListener(this);
		// One adapter instance is created here and attached to all four buttons; dispose removes
		// it from each.
		buttonKeyAdapter = new EnterActivateKeyListener(this);
		backButton.addKeyListener(buttonKeyAdapter);

		label = ResourceUtils.getStringOrDefault(bundle, "NextButton", "Next");
		nextIcon = ResourceUtils.loadIcon(this, "com/pelvaro/ima/Ext/Widgets",
				"Resources/EastArrow.gif", "");
		nextButton = new JButton(MnemonicUtil.stripMnemonics(label), nextIcon);
		nextButton.addKeyListener(keyHandler);
		buttonBar.add("East", nextButton);
		MnemonicUtil.setHotKey(nextButton, label);
		// Putting the text left of the icon places the east arrow on the outer side of the Next
		// button.
		nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
		nextButton.setMargin(new Insets(1, 1, 1, 1));
		nextButton.addActionListener(this);
		nextButton.addKeyListener(buttonKeyAdapter);
		nextButton.setDefaultCapable(true);
		add(buttonBar);

		label = ResourceUtils.getStringOrDefault(bundle, "CancelButton", "Cancel");
		cancelButton = new JButton(MnemonicUtil.stripMnemonics(label));
		cancelButton.addKeyListener(keyHandler);
		add(cancelButton);
		cancelButton.addActionListener(this);
		cancelButton.addKeyListener(buttonKeyAdapter);

		label = ResourceUtils.getStringOrDefault(bundle, "HelpButton", "Help");
		helpButton = new JButton(MnemonicUtil.stripMnemonics(label));
		helpButton.addKeyListener(keyHandler);
		add(helpButton);
		MnemonicUtil.setHotKey(helpButton, label);
		helpButton.addActionListener(this);
		helpButton.addKeyListener(buttonKeyAdapter);

		// Every button gets the largest preferred width and the largest preferred height of the
		// four, so they render the same size. The Next button is measured once, with the Next
		// label and arrow, and is not resized when updateNextLabel swaps in Finish.
		Dimension backSize = backButton.getPreferredSize();
		Dimension nextSize = nextButton.getPreferredSize();
		Dimension canSize = cancelButton.getPreferredSize();
		Dimension helpSize = helpButton.getPreferredSize();

		int height = maxSize(backSize.height, nextSize.height, canSize.height, helpSize.height);

		int width = maxSize(backSize.width, nextSize.width, canSize.width, helpSize.width);

		nextSize = new Dimension(width, height);
		nextButton.setPreferredSize(nextSize);
		nextButton.setDefaultCapable(false);

		backSize = new Dimension(width, height);
		backButton.setPreferredSize(backSize);
		backButton.setDefaultCapable(false);

		canSize = new Dimension(width, height);
		cancelButton.setPreferredSize(canSize);
		cancelButton.setDefaultCapable(false);

		helpSize = new Dimension(width, height);
		helpButton.setPreferredSize(helpSize);
		helpButton.setDefaultCapable(false);

		// Added last because the overridden addKeyListener also attaches the listener to all four
		// buttons, which must exist by now.
		panelKeyListener = new PanelEscHelpKeyListener(this);
		addKeyListener(panelKeyListener);
	}

	/**
	 * Returns the largest of four values; for example 80, 95, 70, 60 gives temp 95, max 70, then
	 * 95.
	 */
	int maxSize(int a, int b, int c, int d) {
		int max;

		int temp;

		// Find the largest among them
		temp = Math.max(a, b);
		max = Math.max(c, d);
		max = Math.max(max, temp);
		return max;
	}

	public void setWizardListener(Startable wizardListener) {
		this.wizardListener = wizardListener;
	}

	public void actionPerformed(ActionEvent e) {
		handleAction(e.getSource());
	}

	/**
	 * Each branch compares the source by identity, so only this panel's four buttons trigger
	 * anything. The current page is cast to ActionButton before any branch runs, so every tab
	 * component must implement it.
	 */
	public void handleAction(Object source) {
		// This is where button presses occur
		boolean valid;
		ActionButton view = (ActionButton) pages.getCurrentComponent();

		// handle back buttons
		if (source == backButton) {
			valid = pages.validateCurrent(false);
			navigate(pages.getCurrentHelpKey(), false, valid);
		}

		// Handle next buttons
		if (source == nextButton) {
			// The Next button doubles as Finish. When its text, minus any accelerator suffix,
			// equals the localized finish label, a successful setExpanded activates the page and
			// opens the wizard listener instead of navigating.
			String nextButtonFinishLabel = ResourceUtils.getLocalizedString(bundle,
					"FinishButton", "Finish");
			if (MnemonicUtil.stripAcceleratorSuffix(nextButton.getText()).equals(
					nextButtonFinishLabel))
				// done, send 'em on their way
				if (view.setExpanded(true)) {
					view.setActive(true);
					if (wizardListener != null) {
						wizardListener.open();
					}
				} else {
					// Releases the lock raised by clickButton when the page refuses to expand; no
					// navigation happens.
					busy = false;
				}
			else if (view.setExpanded(true)) {
				valid = pages.validateCurrent(true);
				navigate(pages.getCurrentHelpId(), true, valid);
			} else {
				busy = false;
			}
		}

		// handle cancel buttons
		if (source == cancelButton) {
			if (wizardListener != null)
				wizardListener.close();
		}

		// handle help buttons
		if (source == helpButton) {
			// Help calls reset on the current page and does not go through navigate.
			view.reset();
		}

	}

	/**
	 * The mask is a bitwise OR of the WizardPanel button bits; for example 0x01|0x02 = 0x03
	 * switches Back and Next together. Disabled buttons are also taken out of focus traversal.
	 */
	public void setButtonsEnabled(int mask, boolean enabled) {
		if ((mask & WizardPanel.BUTTON_NEXT) != 0) {
			nextButton.setEnabled(enabled);
			nextButton.setFocusable(enabled);
		}
		if ((mask & WizardPanel.BUTTON_BACK) != 0) {
			backButton.setEnabled(enabled);
			backButton.setFocusable(enabled);
		}
		if ((mask & WizardPanel.BUTTON_CANCEL) != 0) {
			cancelButton.setEnabled(enabled);
			cancelButton.setFocusable(enabled);
		}
		if ((mask & WizardPanel.BUTTON_HELP) != 0) {
			helpButton.setEnabled(enabled);
			helpButton.setFocusable(enabled);
		}
	}

	/**
	 * Unlike setButtonsEnabled, this switch needs exactly one button bit: a combined mask such as
	 * 0x03 matches no case and clicks nothing. doClick fires actionPerformed, so the normal
	 * validation path runs.
	 */
	public void clickButton(int mask) {
		switch (mask)// clicking right on them covers all the bases
		{
		case WizardPanel.BUTTON_BACK:
			// Back and Next set busy before the click; navigate or a refused expand clears it.
			busy = true;
			backButton.doClick();
			break;
		case WizardPanel.BUTTON_NEXT:
			busy = true;
			nextButton.doClick();
			break;
		case WizardPanel.BUTTON_CANCEL:
			cancelButton.doClick();
			break;
		case WizardPanel.BUTTON_HELP:
			helpButton.doClick();
			break;
		}
	}

	/**
	 * Also takes a single button bit; combined masks do nothing.
	 */
	public void focusButton(int mask) {
		switch (mask) {
		case WizardPanel.BUTTON_BACK:
			backButton.requestFocus();
			break;
		case WizardPanel.BUTTON_NEXT:
			nextButton.requestFocus();
			break;
		case WizardPanel.BUTTON_CANCEL:
			cancelButton.requestFocus();
			break;
		case WizardPanel.BUTTON_HELP:
			helpButton.requestFocus();
			break;
		}
	}

	/**
	 * An invalid page keeps the current tab selected. The label, Back visibility, image and page
	 * refresh still run against whatever page is current.
	 */
	protected void navigate(String helpKey, boolean forward, boolean valid) {
		if (valid == true)
			pages.selectTabChecked(helpKey, forward, true);

		ActionButton item = (ActionButton) pages.getCurrentComponent();

		updateNextLabel();

		// Back is shown only while the current page reports itself as not enabled.
		backButton.setVisible(!(item.isEnabled()));

		// set the new image and anything else we are supposed to
		imagePanel.setStep(item);

		// repaint immediately
		paintAll(getGraphics());
		item.refresh();
		busy = false;
	}

	public void updateNextLabel() {
		ActionButton item = (ActionButton) pages.getCurrentComponent();
		// Set button correctly for end of wizard
		String label;
		// A selected page gets the Finish label with no icon, which handleAction then treats as
		// the finish step; otherwise Next with the arrow icon is restored.
		if (item.isSelected()) {
			label = ResourceUtils.getStringOrDefault(bundle, "FinishButton", "Finish");
			nextButton.setText(MnemonicUtil.stripMnemonics(label));
			MnemonicUtil.setHotKey(nextButton, label);

			nextButton.setIcon(null);
		} else {

			label = ResourceUtils.getStringOrDefault(bundle, "NextButton", "Next");
			nextButton.setText(MnemonicUtil.stripMnemonics(label));
			MnemonicUtil.setHotKey(nextButton, label);
			nextButton.setIcon(nextIcon);
		}
	}

	public boolean isBusy() {
		return busy;
	}

	/**
	 * Override this to handle the addition of key listeners to me as well as
	 * the components I contain.
	 */
	public void addKeyListener(KeyListener l) {
		// Uses the buttons directly, so it must not run before the constructor creates them or
		// after dispose nulls them.
		super.addKeyListener(l);
		backButton.addKeyListener(l);
		nextButton.addKeyListener(l);
		helpButton.addKeyListener(l);
		cancelButton.addKeyListener(l);
	}

	public void dispose() {

		// panelKeyListener is removed from each button because addKeyListener spread it to them.
		// All listeners come off before the button references are nulled, since these calls need
		// the buttons.
		removeKeyListener(panelKeyListener);

		backButton.removeKeyListener(panelKeyListener);
		backButton.removeKeyListener(buttonKeyAdapter);
		backButton.removeKeyListener(keyHandler);
		backButton.removeActionListener(this);

		nextButton.removeKeyListener(panelKeyListener);
		nextButton.removeKeyListener(buttonKeyAdapter);
		nextButton.removeKeyListener(keyHandler);
		nextButton.removeActionListener(this);

		helpButton.removeKeyListener(panelKeyListener);
		helpButton.removeKeyListener(buttonKeyAdapter);
		helpButton.removeKeyListener(keyHandler);
		helpButton.removeActionListener(this);

		cancelButton.removeKeyListener(panelKeyListener);
		cancelButton.removeKeyListener(buttonKeyAdapter);
		cancelButton.removeKeyListener(keyHandler);
		cancelButton.removeActionListener(this);

		backIcon = null;
		nextIcon = null;

		pages = null;

		imagePanel = null;
		wizardListener = null;

		bundle = null;

		backButton = null;
		nextButton = null;
		helpButton = null;
		cancelButton = null;

		buttonBar.removeAll();
		buttonBar = null;

		buttonKeyAdapter = null;
		keyHandler = null;
		panelKeyListener = null;

		removeAll();
	}

	static int MODE_IDLE = 0, MODE_BACK = 1, MODE_NEXT = 2;

	/**
	 * Stays null until setWizardListener is called; Finish and Cancel skip the listener call while
	 * it is null.
	 */
	protected Startable wizardListener = null;

	protected ResourceBundle bundle;

	protected boolean busy = false; // Locks the back/next buttons

	protected KeyListener panelKeyListener = null;
}
