/*
 * Standalone frame for trying out CheckList2: it tries the Windows look and feel, shows an 800x600
 * window, fills a titled check list with seven unchecked items and adds a Test button.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.checklist;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 *  Test frame for the check list.
 */
class CheckListTestFrame extends JFrame implements ActionListener{

	CheckList2 list;

	public CheckListTestFrame () {
		super();
		String lf = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
		try {
	   		// If the look and feel can't be set the exception is ignored and the current one
	   		// stays.
	   		UIManager.setLookAndFeel(lf);
		} catch (Exception ex) {
		}
		this.setSize(800,600);
		this.show();	

		list = new CheckList2(true, "Test Title");
		list.addItem("apple", false);
		list.addItem("bannana",false);
		list.addItem("coconut",false);
		list.addItem("condom",false);
		list.addItem("cold war",false);
		list.addItem("death",false);
		list.addItem("dappy",false);
		list.allItemsAdded();
		
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(list);
		
		this.getContentPane().add (new JLabel("Some text"),BorderLayout.NORTH);
		JButton button = new JButton("Test");
		this.getContentPane().add(button,BorderLayout.SOUTH);
		
		button.addActionListener(this);
	}

	public void actionPerformed(ActionEvent evt) {
		// Each press of Test calls getChangedItems and ignores its result.
		list.getChangedItems();	
	}
}
