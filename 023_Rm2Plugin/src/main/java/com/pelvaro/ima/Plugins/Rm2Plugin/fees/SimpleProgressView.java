/*
 * Shows a progress dialog while the presenter's service finds which cost centres use one fee
 * profile. run starts getDomainList with this view as its Scorer, advances the bar every 100 ms
 * until compare marks the work done, and then closes the dialog. compare asks for cost-centre
 * usage and keeps each entry whose profile name equals the profile's description, storing it as a
 * CostCentre in results. It also records the operation result, which getResult reports once the
 * dialog has closed.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentre;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfile;
import com.pelvaro.ima.Plugins.Rm2Plugin.costcentre.CostCentreDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressView;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class SimpleProgressView extends ProgressView
    implements Scorer
{

    /**
     * This is volatile so that the value compare writes is seen by the polling loop in run without
     * locking.
     */
    private volatile boolean done;
    private FeeProfile profile;
    private Vector results;
    private OperationResult result;
    private final FeeProfileSelectionDocument presenter;
    
    public SimpleProgressView(FeeProfileSelectionDocument presenter, 
    FeeProfile profile)
    {
        super("BILLING_DELETE_FP_PROGESS_TITLE",
            "BILLING_DELETE_FP_PROGESS_LABEL",false,true);
        this.presenter = presenter;
        done = false;
        results = new Vector();
        // The result starts as incomplete, so if run is interrupted before compare, callers
        // still see an incomplete operation.
        result = new OperationResult(OperationResult.IMA_RESULT_OPERATION_INCOMPLETE);
        this.profile = profile;
        setRange(0, 100);
    }

    protected void buildLayout(String title, String label, boolean useIndicator)
    {

        setLayout(new GridBagLayout());

        // Set a margin
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Add widgets
        add(new JLabel(RmPlugin.getString(label)), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                                          GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        add(progressBar, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        String titleStr = RmPlugin.getString(title);
        int fontWidth = super.getFontMetrics(this.getFont()).stringWidth(titleStr);
        // The bar's preferred width is raised to the title's pixel width plus 50. For example, a
        // 230 px title gives 280, while a bar that is already wider keeps its size.
        int suitableWidth = fontWidth + 50; 
        int currentWidth =  progressBar.getPreferredSize().width;
        if (suitableWidth > currentWidth) {
            progressBar.setPreferredSize(new Dimension(
                    suitableWidth,
                    progressBar.getPreferredSize().height));
        }
    }

    /**
     * Shows the dialog modally, so this returns once run has closed it; the result and the cost
     * centres can be read then.
     */
    public void showAndWait()
    {
        dialog.markDirty(true);
        showDialog();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "SimpleProgressView : ";
    }
    
    
    /**
     * Return results
     * @return results
     */
    public synchronized Vector getResults()
    {
        // Returns the same Vector that compare fills and run clears, not a copy.
        return results;
    }
    
    /**
     * Return result of the operation
     * 
     * @return the result
     */
    public synchronized OperationResult getResult()
    {
        return result;
    }

    /* (non-Javadoc)
     * @see com.pelvaro.ima.Ext.Framework.callbacks.Scorer#compare(com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent)
     */
    public int compare(ImaEvent msg)
    {
        Vector costCentreIds = new Vector();
        Vector costCentreNames = new Vector();
        Vector profilenames = new Vector();

        // The three vectors are filled by the service and read in parallel by index below.
        OperationResult result = FeeProfileSelectionDocument.getService(
                presenter).getCostCentreUsage(msg,
            costCentreIds, costCentreNames, profilenames);
        if (result.isSuccess())
        {

            for (int i = 0; i < costCentreIds.size(); i++)
            {
                // Only entries whose profile name equals the profile's description are kept.
                // Example: ids [A, B] with profile names [P, Q] and a description of P yield one
                // CostCentre, for A.
                if (profile.getDescription().equals((String) profilenames.get(i)))
                {

                    String ccName = (String) costCentreIds.get(i);
                    // The internal cost centre's name is replaced by its localized display name
                    // before the entry is stored.
                    if (ccName.equals(CostCentreDocument.internalCostCentreName))
                    {
                        ccName = RmPlugin.getString("BILLING_SDB_USERS_COST_CENTER_NAME");
                    }
                    CostCentre cc =
                        new CostCentre(
                            ccName,
                            (String) costCentreNames.get(i), (String) profilenames.get(i));
                    results.add(cc);
                }
            }

        }
        // The result is stored whether or not the lookup succeeded. done is set afterwards, so by
        // the time run leaves its loop the result is already in place.
        this.result = result;
        done = true;
        return 0;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        try
        {
            // results and done are reset so that a repeated run starts empty and waits for a fresh
            // compare.
            results.clear();
            done = false;
            OperationResult result = FeeProfileSelectionDocument.getService(
                    presenter).getDomainList(this);
            if (result.isSuccess())
            {
                // Progress advances every 100 ms until compare sets done.
                while (!done)
                {
                    incrementProgress();
                    Thread.sleep(100);
                }
                finishProgress();
            }
            else
            {
                // When getDomainList fails, run does not wait for compare, and this failure
                // replaces the incomplete default.
                this.result = result;
            }
            closeDialog();
        }
        catch (InterruptedException ex)
        {
            // If the wait is interrupted the dialog still closes. result keeps whatever value it
            // had, which is the incomplete default unless compare has already run.
            closeDialog();
        }
    }

}
