/*
 * Wraps a ScrollChartPanel in a bordered panel with a fixed preferred size, and exposes the
 * chart's scroll-left button so a containing view can give it keyboard focus.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph;

import com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart.ScrollChartPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class TrackGraphPanel extends JPanel {
	/**
	 * Package-private so TrackGraphView can hand this chart to its document and set its title
	 * directly.
	 */
	ScrollChartPanel graph;

	public TrackGraphPanel( boolean scrollEnabled ) {
		this("",scrollEnabled);
	}
	
	 
	public TrackGraphPanel( String title, boolean scrollEnabled ) {
		graph = new ScrollChartPanel(
			title,
			true,
			true,
			scrollEnabled,
			true);
                                       

		setLayout( new BorderLayout( 5, 5 ) );
		setBorder( new TitledBorder( "" ) );
		setPreferredSize( new Dimension( 790, 300 ));
		add( graph,BorderLayout.CENTER );
	}

	public Component getScrollLeftButton()
	{
		return graph.getScrollLeftButton();
	}

	public String toString() {
		return "TrackGraphPanel : ";
	}}
