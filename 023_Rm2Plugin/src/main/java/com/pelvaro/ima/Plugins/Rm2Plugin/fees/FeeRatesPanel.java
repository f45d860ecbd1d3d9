/*
 * Shows five fee rates in a titled grid, each row holding a name label, a FeeRateField and a unit
 * label whose text comes from a resource template with a "~0~" placeholder for the currency unit.
 * The constructor builds the components, then fixes every unit label to one common size and loads
 * the rates of a new ResourceUsage. setFeeSettings picks the currency unit from a DefaultFees
 * object and then loads its rates. setRates and getRates move values between the fields and
 * ResourceUsage as scaled long integers, so callers never handle the fields' decimal values
 * directly.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CurrencyDefaults;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

/*
 * FeeRatesPanel
 *
 * Panel displaying the fee rate settings.
 *
 * @see FeesDefaultPanel
 */
public class FeeRatesPanel extends JPanel
{
    //
    // Instance Members
    //
    private JLabel cpuTimeLabel, sessionTimeLabel, memoryLabel, processLoadedLabel, processActiveLabel;
    /**
     * Each field shows a decimal rate but is read and written as a long scaled by 10000 through
     * setScaledValue and getScaledValue.
     */
    private FeeRateField cpuTimeField, sessionTimeField, memoryField, processLoadedField, processActiveField;
    private JLabel cpuTimeUnitLabel, sessionTimeUnitLabel, memoryUnitLabel, processLoadedUnitLabel, processActiveUnitLabel;
    /**
     * Unit templates are kept rather than consumed, so each setUnit call can fill the placeholder
     * again with a different unit.
     */
    private String cpuTimeUnitText, sessionTimeUnitText, memoryUnitText, processLoadedUnitText, processActiveUnitText;
	/**
	 * Accessible-name templates, filled by setUnit with the same unit as the visible unit labels.
	 */
	private String cpuTimeLabelName, sessionTimeLabelName, memoryLabelName, processLoadedLabelName, processActiveLabelName;
    private BaseView host;

    //
    // Constant Members
    //
    private static final int FIELD_COLUMNS = 3;
    
    // Number of characters in the reference unit used to size the unit labels
    private static final int PAD_REPEATS = 10;

    //
    // Constructor
    //
    FeeRatesPanel(BaseView host)
    {
        // Save the host
        this.host = host;
        
        // Some miscellaneous initialization
        buildLayout();
        // initListeners registers nothing; it is kept as a step between building and sizing.
        initListeners();
        // Must come after buildLayout: sizing reads the unit templates and cpuTimeLabel's
        // preferred height, and then writes values into the fields, all of which buildLayout
        // creates.
        updateLabelSizes();
    }

    private void buildLayout()
    {
        // Get all the resources needed to build the GUI
        GridBagLayout grid = new GridBagLayout();
        setLayout(grid);
		
		// Read once here and reused by every later setUnit call.
		sessionTimeLabelName = RmPlugin.getString("BILLING_FEES_SESSION_TIME_LABEL_NAME");
		cpuTimeLabelName = RmPlugin.getString("BILLING_FEES_CPU_TIME_LABEL_NAME");
		memoryLabelName = RmPlugin.getString("BILLING_FEES_MEMORY_LABEL_NAME");
		processLoadedLabelName = RmPlugin.getString("BILLING_FEES_PROCESS_LOADED_LABEL_NAME");
		processActiveLabelName = RmPlugin.getString("BILLING_FEES_PROCESS_ACTIVE_LABEL_NAME");

        cpuTimeUnitText = RmPlugin.getString("BILLING_FEES_CPU_TIME_UNIT");
        sessionTimeUnitText = RmPlugin.getString("BILLING_FEES_SESSION_TIME_UNIT");
        memoryUnitText = RmPlugin.getString("BILLING_FEES_MEMORY_UNIT");
        processLoadedUnitText = RmPlugin.getString("BILLING_FEES_PROCESS_LOADED_UNIT");
        processActiveUnitText = RmPlugin.getString("BILLING_FEES_PROCESS_ACTIVE_UNIT");

        // Create components
        sessionTimeField = new FeeRateField(this, 0.0);
        cpuTimeField = new FeeRateField(this, 0.0);        
        memoryField = new FeeRateField(this, 0.0);
        processLoadedField = new FeeRateField(this, 0.0);
        processActiveField = new FeeRateField(this, 0.0);

		sessionTimeLabel = ComponentFactory.createLabel("BILLING_FEES_SESSION_TIME_LABEL", sessionTimeField);
        cpuTimeLabel = ComponentFactory.createLabel("BILLING_FEES_CPU_TIME_LABEL", cpuTimeField);
        memoryLabel = ComponentFactory.createLabel("BILLING_FEES_MEMORY_LABEL", memoryField);
        processLoadedLabel = ComponentFactory.createLabel("BILLING_FEES_PROCESS_LOADED_LABEL", processLoadedField);
        processActiveLabel = ComponentFactory.createLabel("BILLING_FEES_PROCESS_ACTIVE_LABEL", processActiveField);

        // Created with no text; setUnit supplies the text and updateLabelSizes the size.
        sessionTimeUnitLabel = new JLabel();        
		cpuTimeUnitLabel = new JLabel();
        memoryUnitLabel = new JLabel();
        processLoadedUnitLabel = new JLabel();        
        processActiveUnitLabel = new JLabel();

        TitledBorder border = new TitledBorder(RmPlugin.getString("BILLING_FEES_TITLE"));

        // Place components
        this.add(sessionTimeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 20, 4, 4), 0, 0));
		this.add(cpuTimeLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 20, 4, 4), 0, 0));
        this.add(memoryLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 20, 4, 4), 0, 0));
        this.add(processLoadedLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 20, 4, 4), 0, 0));
        // Rows 1 to 5 share one layout; the last row of each column uses a bottom inset of 14
        // instead of 4 to leave space above the border's lower edge.
        this.add(processActiveLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 20, 14, 4), 0, 0));

        // Only the field column has weightx 1.0 with horizontal fill, so extra panel width goes to
        // the fields while labels and units keep their preferred widths.
        this.add(sessionTimeField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        this.add(cpuTimeField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        this.add(memoryField, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        this.add(processLoadedField, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 4, 4), 0, 0));
        this.add(processActiveField, new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 14, 4), 0, 0));

        this.add(sessionTimeUnitLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 20), 0, 0));
		this.add(cpuTimeUnitLabel, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 20), 0, 0));
        this.add(memoryUnitLabel, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 20), 0, 0));
        this.add(processLoadedUnitLabel, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 20), 0, 0));
        this.add(processActiveUnitLabel, new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 14, 20), 0, 0));
        
        // Display the bordered group of fields
        this.setBorder(border);
    }

    //
    // Initialize listeners.
    //
    private void initListeners()
    {
        // No listeners
    }

    /**
     * Preferred, maximum and minimum sizes are set to the same value, so a unit label keeps a
     * fixed width whatever unit text setUnit later puts in it, and the field column does not shift
     * when the currency changes.
     */
    private void updateLabelSizes()
    {
        // Set labels to the reference size
        Dimension size = computeUnitSize();
        cpuTimeUnitLabel.setPreferredSize(size);
        cpuTimeUnitLabel.setMaximumSize(size);
        cpuTimeUnitLabel.setMinimumSize(size);

        sessionTimeUnitLabel.setPreferredSize(size);
        sessionTimeUnitLabel.setMaximumSize(size);
        sessionTimeUnitLabel.setMinimumSize(size);
        
        memoryUnitLabel.setPreferredSize(size);
        memoryUnitLabel.setMaximumSize(size);
        memoryUnitLabel.setMinimumSize(size);
        
        processLoadedUnitLabel.setPreferredSize(size);
        processLoadedUnitLabel.setMaximumSize(size);
        processLoadedUnitLabel.setMinimumSize(size);
        
        processActiveUnitLabel.setPreferredSize(size);
        processActiveUnitLabel.setMaximumSize(size);
        processActiveUnitLabel.setMinimumSize(size);

        // Reset fields to the default rates
        setRates(new ResourceUsage());
    }

    /**
     * The common unit-label size is the widest of the five unit templates with a ten-character run
     * of "M" put in place of the placeholder, measured with this panel's font.
     */
    private Dimension computeUnitSize()
    {
        // Compute the appropriate label sizes, based on current font
        FontMetrics metrics = getFontMetrics(getFont());

        // Pick a reference currency unit
        String referenceUnit = "M";
        // The loop runs for i = 10 down to 2, nine passes, each adding one "M" to the starting
        // "M", giving PAD_REPEATS = 10 characters.
        for(int i = PAD_REPEATS; i > 1; --i)
            referenceUnit = new StringBuffer().append(referenceUnit).append("M").toString();
        
        // Find the width of the widest fee unit label
        int width = metrics.stringWidth(substituteUnit(cpuTimeUnitText, referenceUnit));
        int sessionTimeWidth = metrics.stringWidth(substituteUnit(sessionTimeUnitText, referenceUnit));
        if(width < sessionTimeWidth)
            width = sessionTimeWidth;
        int memoryWidth = metrics.stringWidth(substituteUnit(memoryUnitText, referenceUnit));
        if(width < memoryWidth)
            width = memoryWidth;
        int processLoadedWidth = metrics.stringWidth(substituteUnit(processLoadedUnitText, referenceUnit));
                if(width < processLoadedWidth)
                    width = processLoadedWidth;
        int processActiveWidth = metrics.stringWidth(substituteUnit(processActiveUnitText, referenceUnit));
                if(width < processActiveWidth)
                    width = processActiveWidth;
        

        // Height is borrowed from cpuTimeLabel, so unit labels line up with the row labels.
        return new Dimension(width, cpuTimeLabel.getPreferredSize().height);
    }

    /**
     * Only the first "~0~" is replaced; pos + 3 skips its three characters. For example "~0~/h"
     * with unit "$" gives "" + "$" + "/h" = "$/h". A template without the placeholder comes back
     * unchanged.
     */
    private String substituteUnit(String template, String unit)
    {
        int pos = template.indexOf("~0~");
        if(pos != -1)
        {
            return new StringBuffer().append(template.substring(0, pos)).append(unit).append(template.substring(pos + 3)).toString();
        } else
        {
            return template;
        }
    }

    //
    // Set the resource usage units to use.
    //
    public void setUnit(String unit)
    {
        // Only text changes here; widths stay at the size computeUnitSize fixed in the
        // constructor.
        cpuTimeUnitLabel.setText(substituteUnit(cpuTimeUnitText, unit));
        sessionTimeUnitLabel.setText(substituteUnit(sessionTimeUnitText, unit));
        memoryUnitLabel.setText(substituteUnit(memoryUnitText, unit));
        processLoadedUnitLabel.setText(substituteUnit(processLoadedUnitText, unit));
        processActiveUnitLabel.setText(substituteUnit(processActiveUnitText, unit));
        
        /* The accessible names have ~0~ (the unit placeholder) put in place */
		sessionTimeLabel.getAccessibleContext().setAccessibleName(substituteUnit(sessionTimeLabelName, unit));
        // Gives each row label an accessible name built from its own template with the unit filled
        // in.
        cpuTimeLabel.getAccessibleContext().setAccessibleName(substituteUnit(cpuTimeLabelName, unit));
        memoryLabel.getAccessibleContext().setAccessibleName(substituteUnit(memoryLabelName, unit));    
        processLoadedLabel.getAccessibleContext().setAccessibleName(substituteUnit(processLoadedLabelName, unit));
        processActiveLabel.getAccessibleContext().setAccessibleName(substituteUnit(processActiveLabelName, unit));        
    }

    //
    // Set the fee settings.
    //
    public void setFeeSettings(DefaultFees settings)
    {
        // Set the unit label
        if(settings.isUseCMCLocaleSymbol())
            setUnit(CurrencyDefaults.getCurrencySymbol());
        else if(settings.isUseUserSymbol())
            setUnit(settings.getUserCurrencySymbol());
        else if(settings.isUseIsoCode())
            setUnit(settings.getIsoCurrencyCode());

        // Set the fee values
        setRates((ResourceUsage) settings);
    }
    
    //
    // Set the rates.
    //
    public void setRates(ResourceUsage rates)
    {
        // setScaledValue divides by 10000, so a stored 12345 shows as 1.2345.
        cpuTimeField.setScaledValue(rates.getCpuTime());
        sessionTimeField.setScaledValue(rates.getSessionTime());
        memoryField.setScaledValue(rates.getMemoryUsed());
        processLoadedField.setScaledValue(rates.getProcessLoadedTime());
        processActiveField.setScaledValue(rates.getProcessActiveTime());
    }

    //
    // Get the rates.
    //
    public ResourceUsage getRates()
    {
        // A new ResourceUsage is built on every call. getScaledValue multiplies by 10000 and adds
        // 0.5 before the cast, so 1.2345 stored as 1.23449999 gives 12344.9999 + 0.5, which
        // truncates to 12345.
        return new ResourceUsage(cpuTimeField.getScaledValue(),
                sessionTimeField.getScaledValue(),
                memoryField.getScaledValue(),
                processLoadedField.getScaledValue(),
                processActiveField.getScaledValue()); 
    }
    
    //
    // Focus the CPU time rate.
    //
    public void focusCpuTime()
    {
        // Sends focus to the CPU time field.
        cpuTimeField.requestFocus();
    }

    //
    // A human-readable string description.
    //
    public String toString()
    {
        // Returns the same fixed text every time, with no field values in it.
        return "FeeRatesPanel: ";
    }

    //
    // Enable or disable.
    //
    public void setEnabled(boolean enabled)
    {
        // Sets the enabled state of all fifteen child components, the five name labels, five
        // fields and five unit labels, as one group. super.setEnabled is not called, so the
        // panel's own enabled flag stays as it was.
        cpuTimeLabel.setEnabled(enabled);
        sessionTimeLabel.setEnabled(enabled);
        memoryLabel.setEnabled(enabled);
        processLoadedLabel.setEnabled(enabled);
        processActiveLabel.setEnabled(enabled);
        cpuTimeField.setEnabled(enabled);
        sessionTimeField.setEnabled(enabled);
        memoryField.setEnabled(enabled);
        processLoadedField.setEnabled(enabled);
        processActiveField.setEnabled(enabled);
        cpuTimeUnitLabel.setEnabled(enabled);
        sessionTimeUnitLabel.setEnabled(enabled);
        memoryUnitLabel.setEnabled(enabled);
        processLoadedUnitLabel.setEnabled(enabled);
        processActiveUnitLabel.setEnabled(enabled);
    }
}
