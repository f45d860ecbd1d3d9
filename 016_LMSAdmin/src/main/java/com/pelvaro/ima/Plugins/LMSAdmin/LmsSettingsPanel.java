package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

class LmsSettingsPanel extends SettingsPanelBase
{
	LMSAdminPlugin context;
	/*
	 *	UI Controls
	 */
	JSlider cpIntervalSlider;
	JSlider monitorSlider;
	JButton firstButton;
	JButton secondButton;

	LmsSettingsPanel(LMSAdminPlugin context, int checkPointInterval, int monitorInterval)
	{
		this.context = context;

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		add(Box.createVerticalStrut(10));

		/*
		 *	Label 1
		 */
		{
			// Create Container that has an entire Label on one line.
			JPanel container = new JPanel();
			container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));

			// Add the Label in the center of the container
			JLabel label = new JLabel(context.translate("NUMMINSFORCP"), JLabel.CENTER);
			container.add(Box.createHorizontalGlue());
			container.add(label);
			container.add(Box.createHorizontalGlue());

			// Add the container to the panel
			add(container);
		}

		add(Box.createVerticalStrut(10));

		//  Create the slider for CheckPoint interval
		/*	min 15 secs, max 10 min */

		cpIntervalSlider = new JSlider(15, 600, checkPointInterval);
		// Spacing 0 gives no major ticks; minor ticks fall every 15 seconds. With snapping off,
		// the value can sit between ticks.
		cpIntervalSlider.setMajorTickSpacing(0);
		cpIntervalSlider.setMinorTickSpacing(15);
		cpIntervalSlider.setSnapToTicks(false);
		cpIntervalSlider.setPaintTicks(true);
		cpIntervalSlider.setPaintTrack(true);
		cpIntervalSlider.setPaintLabels(true);

		// Custom labels
		{
			// put a hash table in, this is our dictionary for labels
			Hashtable table = new Hashtable();

			// Labels are in whole minutes: 60 shows "1" and 600 shows "10". The 15-second minimum
			// gets no label.
			int max = cpIntervalSlider.getMaximum();

			// Create one entry in the hash for every minute
			for ( int i = 60; i <= max; i+=60 )
			{
				table.put(new Integer(i), new JLabel(i/60+"", JLabel.CENTER));
			}
			cpIntervalSlider.setLabelTable(table);

			// resize the component
			Dimension dim = cpIntervalSlider.getPreferredSize();
			// Only the width is forced; the preferred height is kept.
			dim.width = 400;
			cpIntervalSlider.setPreferredSize(dim);

		}

		// add the slider to the panel
		add(cpIntervalSlider);

		add(Box.createVerticalGlue());

		/*
		 *	Label 2
		 */
		{
			// Create Container that has an entire Label on one line.
			JPanel container = new JPanel();
			container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));

			// Add the Label in the center of the container
			JLabel label = new JLabel(context.translate("NUMSECSFORMON"), JLabel.CENTER);
			container.add(Box.createHorizontalGlue());
			container.add(label);
			container.add(Box.createHorizontalGlue());

			// Add the container to the panel
			add(container);
		}

		add(Box.createVerticalStrut(10));

		/*
		 *  	Slider for the monitor interval
		 *	min is 60 seconds max is 5 mins
		 */
		if ( monitorInterval < 60 )
		{
			monitorInterval = 60;
		}
		if ( monitorInterval > 300 )
		{
			monitorInterval = 300;
		}

		monitorSlider = new JSlider(60, 300, monitorInterval);
		monitorSlider.setMajorTickSpacing(60);
		monitorSlider.setMinorTickSpacing(10);
		monitorSlider.setSnapToTicks(false);
		monitorSlider.setPaintTicks(true);
		monitorSlider.setPaintTrack(true);
		monitorSlider.setPaintLabels(true);

		// Custom labels
		{
			// put a hash table in, this is our dictionary for labels
			Hashtable table = new Hashtable();

			int max = monitorSlider.getMaximum();
			int min = monitorSlider.getMinimum();

			// Create one entry in the hash for every minute between min and max
			for ( int i = min; i <= max; i+=60 )
			{
				table.put(new Integer(i), new JLabel(i/60+"", JLabel.CENTER));
			}
			monitorSlider.setLabelTable(table);

			// resize the component
			Dimension dim = monitorSlider.getPreferredSize();
			dim.width = 400;
			monitorSlider.setPreferredSize(dim);

		}
		add(monitorSlider);


	}

	public String getSettingsKey()
	{
		return "LMSSettings";
	}

	public InputBinding createData()
	{
		return new ServerConfigActionHandler(this, 20);
	}
}
