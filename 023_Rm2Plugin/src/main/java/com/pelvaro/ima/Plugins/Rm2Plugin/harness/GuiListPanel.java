/*
 * Shows the sorted category names of registered test GUIs on the left and, for the selected one, a
 * tab pane of its callback buttons and panels on the right. A selection goes through
 * GuiSelectionListener to showGui, which asks TestHarnessFrame.createCallbackTabs for a fresh tab
 * pane each time. addGui and removeGui keep guiNames, the list's backing data, sorted and free of
 * duplicates.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.harness;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

class GuiListPanel extends JPanel
{
	JList guiJList;
	Vector guiNames;
	JPanel detailPanel;
	
	public GuiListPanel()
	{
		guiJList = new JList();
		guiNames = new Vector();
		
		detailPanel = new JPanel(new BorderLayout());
		
		this.setLayout(new BorderLayout());
		
		JScrollPane guiScrollPane = new JScrollPane(guiJList);
	    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	    splitPane.setLeftComponent(guiScrollPane);
	    splitPane.setRightComponent(detailPanel);
	    
	    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0) );
	    JButton showGui = new JButton("Show Test GUIs in new window");
	    buttonPanel.add(showGui);
	    
	    this.add(BorderLayout.NORTH, buttonPanel);
	    this.add(BorderLayout.CENTER, splitPane);

	    guiJList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    guiJList.addListSelectionListener(new GuiSelectionListener(this));
	    
	    showGui.addActionListener(new ShowGuiButtonListener(this));
	    
	}

	/**
	 * Linear duplicate check, then append, natural String sort and reload of the list; adding "b"
	 * to [a, c] gives [a, b, c], and adding "a" again changes nothing.
	 */
	public void addGui(String name)
	{
		boolean alreadyExists = false;
		
		for(int i = 0; i < guiNames.size(); i++)
		{
			if (((String)guiNames.elementAt(i)).equals(name))
			{
				alreadyExists = true;
			}
		}
		
		if (!alreadyExists)
		{
			guiNames.addElement(name);
			Collections.sort(guiNames);
			guiJList.setListData(guiNames);
		}
	}

	public void removeGui(String name)
	{
		// Because addGui keeps names unique, at most one element matches here.
		for(int i = 0; i < guiNames.size(); i++)
		{
			if (((String)guiNames.elementAt(i)).equals(name))
			{
				guiNames.removeElementAt(i);
			}
		}

		guiJList.setListData(guiNames);
	}
	
	public void showGui(String category)
	{
		detailPanel.removeAll();
		detailPanel.add(TestHarnessFrame.createCallbackTabs(category));
		detailPanel.validate();
		detailPanel.repaint();
	}
}
