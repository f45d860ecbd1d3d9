/*
 * Pairs a tab name with its component; TabbedView keeps these in add order to find tabs by name.
 */
package com.pelvaro.ima.Ext.Widgets.wizard;

import java.awt.Component;

class NamedComponent {
	
	NamedComponent(String n, Component p) {
		name = n;
		component = p;
	}
	
	public String getName() {
		return name;
	}
	
	public Component getComponent() {
		return component;
	}
	
	private String name;
	private Component component;
}
