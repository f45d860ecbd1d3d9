package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.GridBagLayout;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * Panel that holds the widgets for setting up purges
 * <P>
 * This is a child panel of SummaryDbConfigChangeView<BR>
 * Panel children: none<BR>
 * Panel parent: SummaryDbConfigChangeView<BR>
 */
class PurgePanel extends JPanel
{
	/**
	 * Constructs the panel and builds the layout
	 */
	public PurgePanel(SummaryDbConfigChangeView p_owner)
	{
		owner = p_owner;
		// The map must exist before buildLayout, which fills it with one DurationEditor per purge
		// type.
		panelsByType = new HashMap();
		buildLayout();
	}

	/**
	 * Builds the UI for this pane.
	 */
	private void buildLayout()
	{	
		String border = RmPlugin.getString("SDBCONFIG_CHANGE_BORDER_PURGE");
		String classTxt = RmPlugin.getString("SDBCONFIG_CHANGE_RECORD_TYPE");
		String periodTxt = RmPlugin.getString("SDBCONFIG_CHANGE_RETENTION_PERIOD");

		setLayout(new GridBagLayout());
		setBorder(new TitledBorder(border));
	
		// Header row: two column captions, then a full-width separator. The captions use the same
		// keys as classTxt and periodTxt.
		add(new JLabel(RmPlugin.getString("SDBCONFIG_CHANGE_RECORD_TYPE")), SummaryDbConfigChangeView.baseConstraints);
		add(new JLabel(RmPlugin.getString("SDBCONFIG_CHANGE_RETENTION_PERIOD")), SummaryDbConfigChangeView.baseConstraints);
		add(new JSeparator(), SummaryDbConfigChangeView.fullRowConstraints);

		/* purge types: events, metrics, billed sessions, unbilled sessions */
		int[] types = {1, 
							2, 
							3, 
							4};
		// types and labels are parallel arrays: the label at each index names the purge type at
		// that index, so both must change together.
		String[] labels = {RmPlugin.getString("SDBCONFIG_CHANGE_PURGE_TYPE_EVENTS"), 
							RmPlugin.getString("SDBCONFIG_CHANGE_PURGE_TYPE_METRICS"),
							RmPlugin.getString("SDBCONFIG_CHANGE_PURGE_TYPE_SP_BILLED"),
							RmPlugin.getString("SDBCONFIG_CHANGE_PURGE_TYPE_SP_UNBILLED")};
		for(int i = 0; i < types.length; i++)
		{
			DurationEditor de = new DurationEditor(this, labels[i]);
			// Keys are boxed Integers; the lookups below build new Integer instances, which still
			// match because Integer compares by value.
			panelsByType.put(new Integer(types[i]), de);
			// The accessible name joins the border title, the record-type caption, this type's
			// label and the retention caption with spaces.
			de.durationSpinner.setAccessibleName(border + " " + classTxt + " " + labels[i] + " " + periodTxt);
			add(de.label, SummaryDbConfigChangeView.baseConstraints);
			add(de.durationSpinner, SummaryDbConfigChangeView.fullRowConstraints);
		}
	}

	/**
	 * Sets the value of a <CODE>purge</CODE> widget given an object that represents the
	 * data held in the corresponding row in the database
	 */
	void setPurgeValue(int p_index, PurgeData p_data)
	{
		Integer key = new Integer(p_index);
		// p_index must be one of the types 1 to 4 added in buildLayout; any other value gets null
		// from the map and the next call throws NullPointerException.
		DurationEditor de = (DurationEditor)panelsByType.get(key);
		de.setInterval(p_data.period);
	}

	/**
	 * Extracts the setting of a <CODE>purge</CODE> widget and places it in the passed data object 
	 */
	void readPurgeValue(int p_index, PurgeData p_data)
	{
		Integer key = new Integer(p_index);
		DurationEditor de = (DurationEditor)panelsByType.get(key);
		// Only the period field of the caller's object is written.
		p_data.period = de.getInterval();
	}

	/**
	 * Returns a fixed textual description of the object naming the panel.
	 */
	public String toString()
	{
		return "SummaryDbConfigChangeView$PurgePanel";
	}

	/**
	 * Pointer to a map that maps purge types (keys) to the corresponding 
	 * widgets that allow the user to define purge periods for those purge types.
	 */
	HashMap panelsByType;

	/**
	 * Pointer to the owner - i.e. the dialog that contains this widget
	 */
	private final SummaryDbConfigChangeView owner;
}
