/*
 * Swing panel that by default disables each non-label component as it is added, and can enable,
 * disable, show or hide its children in bulk. Every add overload first lets the superclass place
 * the component, then calls disableNewComponent. The enable and visibility walks go into nested
 * panels only while the panel doing the walk has propagate set, so each level decides for itself.
 */
package com.pelvaro.ima.Ext.Framework.tabs;

import java.awt.Component;

import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BasePanel extends JPanel {

	/**
	 * By default, new components start disabled and bulk changes stay at this panel's direct
	 * children.
	 */
	public BasePanel() {
		this.disableOnAdd = true;
		this.propagate = false;
	}

	public BasePanel(boolean disable, boolean propagate) {
		this.disableOnAdd = disable;
		this.propagate = propagate;
	}

	public void enableAll() {
		setEnabledRecursive(true);
	}

	public void disableAll() {
		// dont disable JLabels
		setEnabledRecursive(false);
	}

	/**
	 * Labels and LabelTextArea children keep their enabled state. A nested BasePanel or BaseView
	 * is toggled itself and then, if propagate is on here, walks its own children under its own
	 * propagate flag.
	 */
	private void setEnabledRecursive(boolean state) {
		int widgetCount = getComponentCount();
		Component[] widgets = getComponents();
		for (int i = 0; i < widgetCount; i++) {

			if (!(widgets[i] instanceof JLabel)
					&& !(widgets[i] instanceof LabelTextArea)) {
				widgets[i].setEnabled(state);
			}

			if ((widgets[i] instanceof BasePanel
					|| widgets[i] instanceof BaseView) && propagate) {
				((BasePanel) widgets[i]).setEnabledRecursive(state);
			}
		}
	}

	public void showAll() {
		setVisibleRecursive(true);
	}

	public void hideAll() {
		setVisibleRecursive(false);
	}

	/**
	 * Unlike the enable walk, this one also shows and hides labels. Nested views are reached
	 * because BaseView extends BasePanel.
	 */
	private void setVisibleRecursive(boolean state) {
		int widgetCount = getComponentCount();
		Component[] widgets = getComponents();
		for (int i = 0; i < widgetCount; i++) {

			widgets[i].setVisible(state);

			if (widgets[i] instanceof BasePanel && propagate) {
				((BasePanel) widgets[i]).setVisibleRecursive(state);
			}
		}
	}
	
	public String toString() {
		return "JBasePanel";
	}

	@Override
	public Component add(Component comp) {
		Component result = super.add(comp);
		disableNewComponent(comp);
		return result;
	}

	@Override
	public Component add(Component comp, int index) {
		Component result = super.add(comp, index);
		disableNewComponent(comp);
		return result;
	}

	@Override
	public void add(Component comp, Object constraints) {
		super.add(comp, constraints);
		disableNewComponent(comp);
	}

	@Override
	public void add(Component comp, Object constraints, int index) {
		super.add(comp, constraints, index);
		disableNewComponent(comp);
	}

	@Override
	public Component add(String name, Component comp) {
		Component result = super.add(name, comp);
		disableNewComponent(comp);
		return result;
	}

	private void disableNewComponent(Component comp) {
		if (disableOnAdd && !(comp instanceof JLabel)
				&& !(comp instanceof LabelTextArea)) {
			comp.setEnabled(false);
		}
	}

	private boolean disableOnAdd;
	private boolean propagate;

}
