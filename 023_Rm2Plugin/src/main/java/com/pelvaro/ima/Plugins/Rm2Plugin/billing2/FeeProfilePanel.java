package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.BillingObject;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfile;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.ObjectListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.AutoSizeComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * A small panel for selecting a fee profile.
 */
class FeeProfilePanel extends JPanel implements ObjectListener
{
    /* The dialog we belong to */
    private final BillByNTDomainView owner;

    /** Our combo box. */
    private AutoSizeComboBox feeCombo;

    /** Our combo's label. */
    private JLabel feeLabel;

    /**
     * Constructs a new FeeProfilePanel
     *
     * @param owner BillByNTDomainView
     */
    public FeeProfilePanel(BillByNTDomainView owner)
    {
        super();
        this.owner = owner;

        buildUi();
    }

    /**
     * Builds the panel's user interface.
     */
    private void buildUi()
    {
        setLayout(new GridBagLayout());

        // The combo is built before its label because the label is tied to it.
        feeCombo = new AutoSizeComboBox(new SelectedItemComboModel(), 200);
        feeLabel = ComponentFactory.createLabel("BILLING_FP_COMBO_LABEL", feeCombo);
        add(feeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                                             GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 4, 4),
                                             0, 0));

        // Spans two columns with weight 1, so the spare width goes to this cell, while NONE keeps
        // the combo at its own size.
        add(feeCombo, new GridBagConstraints(1, 0, 2, 1, 1, 0,
                                             GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 0),
                                             0, 0));

        TitledBorder border = new TitledBorder(RmPlugin.getString("BILLING_FP_BORDER_TITLE"));
        setBorder(border);
    }

    /**
     * Enables or disables this panel and its controls.
     *
     * @param enable True to enable this panel; false to disable it.
     */
    public void setEnabled(boolean enable)
    {
        feeCombo.setEnabled(enable);
        feeLabel.setEnabled(enable);
    }

    /**
     * Returns the selected fee profile id.
     *
     * @return The selected fee profile id.
     */
    public String getSelectedProfileId()
    {
        // Placeholder id for the "not applied" entry, returned when nothing is selected or the
        // selection is not a FeeProfile. The same literal is used throughout this class to
        // recognise the placeholder, so all copies must stay equal.
        String profileId = "930FC42-4A58-DE68-B31E-17ED01F63229";

        Object selectedObject = feeCombo.getSelectedItem();
        if (selectedObject instanceof FeeProfile)
        {
            profileId = ((FeeProfile)selectedObject).getDescription();
        }

        return profileId;
    }

    /**
     * setProfiles assigns the fee profile collection to be shown.
     *
     * @param billingObjects The list of fee profiles to be shown.
     */
    public void setProfiles(Collection billingObjects)
    {
        /*
         * If we have no billing objects, just enter a "not applied" object as
         * our only element
         */
        if (billingObjects == null || billingObjects.size() <= 0)
        {
            // A null or empty collection still leaves one entry. The combo is therefore never
            // empty, and index 0 is always valid below.
            FeeProfile noneProfile = new FeeProfile(RmPlugin.getString("BILLING_FP_NONE"), "930FC42-4A58-DE68-B31E-17ED01F63229");

            Vector profiles = new Vector(1);
            profiles.add(noneProfile);
            ((SelectedItemComboModel) feeCombo.getModel()).setAll(profiles);
        }
        else
        {
            ((SelectedItemComboModel) feeCombo.getModel()).setAll(billingObjects);
        }

        /* Choose the first option */
        feeCombo.fitWidth();
        // The width is fitted to the new items before the first one is selected.
        feeCombo.setSelectedIndex(0);
    }

    /**
     * An object has been added to the object store.
     *
     * @param addedObject The object that has been added.
     */
    public void objectAdded(BillingObject addedObject)
    {
        // Events for other billing object types are ignored.
        if (addedObject instanceof FeeProfile)
        {
            SelectedItemComboModel theModel = ((SelectedItemComboModel) feeCombo.getModel());
            Collection existingProfiles = theModel.getItems();

            /*
             * If we only had "Not Applied" as a choice, remove it; otherwise
             * just add choice to combo.
             */
            FeeProfile first = (FeeProfile)existingProfiles.iterator().next();
            // The placeholder is only ever the sole item, so checking the first item is enough.
            // This relies on the model holding at least one FeeProfile, which setProfiles
            // guarantees.
            if (first.getDescription().equals("930FC42-4A58-DE68-B31E-17ED01F63229"))
            {
                theModel.removeItem(first);
                theModel.addItem(addedObject);
                // With the placeholder gone, the new profile is the only entry, so it becomes the
                // selection.
                feeCombo.setSelectedIndex(0);
            }
            else
            {
                Object oldObject = feeCombo.getSelectedItem();
                theModel.addItem(addedObject);
                // The previous selection is put back after the add, so adding a profile never
                // changes what the user chose.
                feeCombo.setSelectedItem(oldObject);
            }

            feeCombo.fitWidth();
        }
    }

    /**
     * An object has been deleted.
     *
     * @param deletedObject The object that has been deleted.
     */
    public void objectDeleted(BillingObject deletedObject)
    {
        if (deletedObject instanceof FeeProfile)
        {
            SelectedItemComboModel theModel = ((SelectedItemComboModel) feeCombo.getModel());
            Object oldObject = feeCombo.getSelectedItem();
            Collection existingProfiles = theModel.getItems();

            /* Find and remove the object */
            Object toBeRemoved = null;
            Iterator iter = existingProfiles.iterator();
            while (iter.hasNext())
            {
                Object current = iter.next();
                // Matches by equals and removes only the first match.
                if (current.equals(deletedObject))
                {
                    toBeRemoved = current;
                    theModel.removeItem(toBeRemoved);
                    break;
                }
            }

            /*
             * if the dropdown is now empty, add a "Not Applied" option; if we
             * were displaying the object we removed, go back to the first option.
             */

            if (theModel.getSize() == 0)
            {
                FeeProfile none = new FeeProfile(RmPlugin.getString("BILLING_FP_NONE"), "930FC42-4A58-DE68-B31E-17ED01F63229");
                theModel.addItem(none);
                feeCombo.setSelectedIndex(0);
            }
            else if (deletedObject.equals(oldObject))
            {
                feeCombo.setSelectedIndex(0);
            }

            feeCombo.fitWidth();
        }
    }

    /**
     * An object has been modified.
     *
     * @param changedObject The object that has been changed.
     */
    public void objectUpdated(BillingObject changedObject)
    {
        /* We don't show a details view */
    }

    /**
     * An object has been renamed.
     *
     * @param originalObject Object instance of what it was before the rename.
     * @param changedObject The object that has been changed.
     */
    public void objectChanged(BillingObject originalObject, BillingObject changedObject)
    {
        if (originalObject instanceof FeeProfile && changedObject instanceof FeeProfile)
        {
            SelectedItemComboModel theModel = ((SelectedItemComboModel) feeCombo.getModel());
            Object oldObject = feeCombo.getSelectedItem();
            Collection existingProfiles = theModel.getItems();

            /* Try to find the object */
            FeeProfile toBeUpdated = null;

            Iterator iter = existingProfiles.iterator();
            while (iter.hasNext())
            {
                Object current = iter.next();
                if (current.equals(originalObject))
                {
                    toBeUpdated = (FeeProfile)current;
                    break;
                }
            }

            // A rename of a profile this combo does not list is ignored.
            if (toBeUpdated != null)
            {
                theModel.removeItem(toBeUpdated);
                // The replacement keeps the old id and takes only the new name, so
                // getSelectedProfileId returns the same id after a rename.
                FeeProfile replacement = new FeeProfile(changedObject.getName(), toBeUpdated.getDescription());
                theModel.addItem(replacement);

                /*
                 * If we were showing the object we renamed, select the newly
                 * added object; otherwise, keep showing what was selected
                 */
                if (oldObject.equals(toBeUpdated))
                {
                    theModel.setSelectedItem(replacement);
                }
                else
                {
                    theModel.setSelectedItem(oldObject);
                }

                feeCombo.fitWidth();
            } /* If we couldn't find the object, just ignore the change */
        }
    }

    /** An action is starting. */
    public void reset()
    {
        /* We don't do anything special here */
    }

    /** An action has completed. */
    public void actionCompleted()
    {
        /* We don't do anything special here */
    }

    /**
     * Standard toString() method for all objects.
     *
     * @return A string representation of the object.
     */
    public String toString()
    {
        return "FeeProfilePanel: ";
    }

}    // End of class FeeProfilePanel
