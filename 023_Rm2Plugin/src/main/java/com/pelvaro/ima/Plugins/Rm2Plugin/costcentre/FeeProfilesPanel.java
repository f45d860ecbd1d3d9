package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfile;
import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckableItem;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
* This class supports the selection of a fee profile.
*
*/
public class FeeProfilesPanel  extends JPanel
{
	private JComboBox feeProfileBox = new JComboBox();
	private BaseView owner;

	/**
	* Constructs a FeeProfilesPanel.
	* @param owner the owning view
	*/
	FeeProfilesPanel(BaseView owner)
	{
		this.owner = owner;
		buildLayout();
	}

	/**
	* Builds the layout.
	*/
	private void buildLayout()
	{
		JLabel feeProfileLabel = ComponentFactory.createLabel("BILLING_FP_LIST_LABEL", feeProfileBox);

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(8, 8, 13, 10));

		add(feeProfileLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
													GridBagConstraints.WEST, GridBagConstraints.NONE,
													new Insets(0,2,2,0), 0, 0));
		add(feeProfileBox, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
										  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
										  new Insets(0,0,0,0), 0, 0));

	}

	// ================= Public API ===============================================================

	public void setFeeProfiles(Collection fps)
	{
		populate(fps);
	}

	public void setSelectedFeeProfile(FeeProfile fp)
	{
		selectProfile(fp);
	}

	public FeeProfile getSelectedFeeProfile()
	{
		return profileAt(feeProfileBox.getSelectedIndex());
	}

	public void focusBox()
	{
		feeProfileBox.requestFocus();
	}

	/**
	 * Overrides JPanel.setEnabled without calling super, so only the combo box changes state and
	 * the panel's own enabled flag does not.
	 */
	public void setEnabled(boolean b)
	{
		feeProfileBox.setEnabled(b);
	}

	public String toString()
	{
		return "FeeProfilesPanel: ";
	}

	/**
	* Fill the drop down list of fee profile choices.
	* @param fps Collection of fps
	*/
	private void populate(Collection fps)
	{
		feeProfileBox.removeAllItems();

		Iterator it = fps.iterator();

		//Sort the fee profiles
		Vector sortedFps = new Vector();
		while (it.hasNext())
		{
			// Entries are wrapped so Collections.sort uses CostCentreListEntry's ordering; it
			// throws if the entries are not mutually comparable.
			sortedFps.add(new CostCentreListEntry(this, (FeeProfile)it.next()));
		}

		// Sorted before None is added, so None always sits at index 0 and profiles start at 1.
		// profileAt and selectProfile rely on this.
		Collections.sort(sortedFps);
		//Add "None" to the front of the list
		feeProfileBox.addItem(new CheckableItem(RmPlugin.getString("BILLING_FP_NONE"), false));
    	for (int i = 0; i < sortedFps.size(); i++)
		{
			feeProfileBox.addItem(sortedFps.elementAt(i));
		}
	}

	/**
	* @param idx selected combo box item
	* @return the fee profile selected
	*/
	private FeeProfile profileAt(int idx)
	{
		// Index 0 is None: a new profile with an empty name and the reserved id is returned, never
		// null.
		if (idx == 0)
		{
			return new FeeProfile("", "930FC42-4A58-DE68-B31E-17ED01F63229");
		}
		else
		{
			// Every index above 0 holds a CostCentreListEntry, as populate adds them.
			CostCentreListEntry ccle = (CostCentreListEntry)feeProfileBox.getItemAt(idx);
			return ccle.getCostCentre();
		}
	}

	private void selectProfile(FeeProfile fp)
	{
		// Defaults to None: a null profile, the reserved id, or no match all select index 0.
		int idx = 0;

		if (fp != null)
		{
			// The "None" fee profile uses the reserved id and is always the first entry
			if (!fp.getDescription().equals("930FC42-4A58-DE68-B31E-17ED01F63229"))
			{
        		// The first entry equal to fp by FeeProfile.equals is selected.
        		for (int i = 0; i < feeProfileBox.getItemCount(); i++)
        		{
        			if (fp.equals(profileAt(i)))
        			{
        				idx = i;
        				break;
        			}
        		}
            }
		}

		feeProfileBox.setSelectedIndex(idx);
	}
}
