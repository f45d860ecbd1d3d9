package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;
import java.util.TreeSet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CurrencyDefaults;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

/*
 * FeesDefaultPanel
 *
 * Definition of default fee settings.
 *
 */
public class FeesDefaultPanel extends JPanel
{
    //
    // Instance Members
    //
    private JRadioButton systemSettingsButton, userCodeButton, isoCodeButton;
    private UserCodeField userCodeField;
    private JLabel userCodeLabel, isoCodeLabel;
    private SilentSelectionList isoCodeCombo;
    private IsoCodeField isoCodeField;
    private FeeRatesPanel ratesPanel;
    /**
     * Read and written only through the static accessors below; nothing else in this class touches
     * it.
     */
    private boolean updateEnabled = true;
    /**
     * Both listening flags are cleared by the fields' setTextQuietly while text is set, then set
     * back to true.
     */
    private boolean isoFieldListening = true;
    private boolean userFieldListening = true;
    
    private BaseView host;

    //
    // Constant Members
    //
    private static final int ISO_CODE_LENGTH = 3;
    private static final int USER_FIELD_COLUMNS = 10;

    //
    // Constructor
    //
    public FeesDefaultPanel(BaseView host)
    {
        // Save the host
        this.host = host;
        
        // Create the components
        ratesPanel = new FeeRatesPanel(host);

        // Some miscellaneous initialization
        buildLayout();
        // Listeners are attached before initFields runs, so they are already in place when it
        // selects the default ISO entry.
        addListeners();
        initFields();
    }

    /**
     * Expects ratesPanel to exist already; it is placed at the SOUTH position below the currency
     * settings.
     */
    private void buildLayout()
    {
        // Get all the resources needed to build the GUI
        this.setLayout(new BorderLayout());
        String bigTitle = RmPlugin.getString("BILLING_SYMBOL_TITLE");
        String bigTitleHelp = RmPlugin.getString("BILLING_ISO_CODE");
        String bigTitleHelp2 = RmPlugin.getString("BILLING_USER_CODE");
        TitledBorder bigBorder = new TitledBorder(bigTitle);

        // Create the components
        isoCodeField = new IsoCodeField(this);
        // isoCodeField must exist before its label, which is created for it.
        isoCodeLabel = ComponentFactory.createLabel("BILLING_ISO_CODE_LABEL", isoCodeField);
        isoCodeLabel.getAccessibleContext().setAccessibleName(bigTitleHelp);
        isoCodeCombo = new SilentSelectionList(this);
        isoCodeCombo.setRenderer(new TrimmedCellRenderer(this));

        // Build the system settings panel        
        JPanel settingsPanel = new JPanel();
        settingsPanel.setLayout(new GridBagLayout());
        ButtonGroup group = new ButtonGroup();
        // The system-settings button starts selected. This matches initFields, which disables the
        // ISO and user-symbol controls.
        systemSettingsButton = new JRadioButton(RmPlugin.getString("BILLING_SYSTEM_SETTINGS"), true);
        userCodeButton = new JRadioButton(RmPlugin.getString("BILLING_USER_CODE"), false);
        isoCodeButton = new JRadioButton(RmPlugin.getString("BILLING_ISO_CODE"), false);
        
        // Register accessibility information for the radio buttons
        MnemonicUtil.setHotKey(systemSettingsButton, RmPlugin.lookupString("BILLING_SYSTEM_SETTINGS"));
        MnemonicUtil.setHotKey(userCodeButton, RmPlugin.lookupString("BILLING_USER_CODE"));
        MnemonicUtil.setHotKey(isoCodeButton, RmPlugin.lookupString("BILLING_ISO_CODE"));
        
        
        // The group keeps only one of the three currency options selected at a time.
        group.add(systemSettingsButton);
        group.add(userCodeButton);
        group.add(isoCodeButton);

        userCodeField = new UserCodeField(this);
        userCodeLabel = ComponentFactory.createLabel("BILLING_USER_CODE_LABEL", userCodeField);
        userCodeLabel.getAccessibleContext().setAccessibleName(bigTitleHelp2);

        // Column 0 holds the radio buttons, column 1 the field labels and column 3 the input
        // panels; column 2 is left empty. Rows 1 and 2 pair the user symbol and the ISO code with
        // their buttons.
        settingsPanel.add(systemSettingsButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 8, 0, 0), 0, 0));
        settingsPanel.add(userCodeButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 8, 0, 0), 0, 0));
        settingsPanel.add(isoCodeButton, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 8, 10, 0), 0, 0));
        settingsPanel.add(userCodeLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 0, 8), 0, 0));
        settingsPanel.add(isoCodeLabel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 0, 10, 8), 0, 0));

        JPanel userCodePanel = new JPanel(new GridBagLayout());
        userCodePanel.add(userCodeField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        userCodePanel.getAccessibleContext().setAccessibleName(bigTitle);

		JPanel isoCodePanel = new JPanel(new GridBagLayout());
		isoCodePanel.add(isoCodeField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        isoCodePanel.getAccessibleContext().setAccessibleName(bigTitle);
        
        JPanel isoComboPanel = new JPanel(new BorderLayout());
        isoComboPanel.add(isoCodeCombo, BorderLayout.WEST);

        // The combo box's accessible name joins the section title and the ISO-code text with a
        // space.
        isoCodeCombo.getAccessibleContext().setAccessibleName(new StringBuffer().append(bigTitle).append(" ").append(bigTitleHelp).toString());
        
        isoCodePanel.add(isoComboPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 0, 0), 0, 0));
        settingsPanel.add(userCodePanel,     new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 8, 0, 0), 0, 0));
        settingsPanel.add(isoCodePanel,  new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 8, 10, 90), 0, 0));
        settingsPanel.setBorder(bigBorder);

        // Display the bordered group of fields
        this.add(settingsPanel, BorderLayout.NORTH);

        // Display the fee rates panel
        this.add(ratesPanel, BorderLayout.SOUTH);
    }

    //
    // Initialize listeners.
    //
    private void addListeners()
    {
        // The ISO code
        isoCodeCombo.addActionListener(new CurrencySymbolAction(this));
        
        // Listeners for the settings options
        systemSettingsButton.addActionListener(new UseLocaleSymbolAction(this));
        isoCodeButton.addActionListener(new UseIsoCodeAction(this));
        userCodeButton.addActionListener(new UseUserSymbolAction(this));
    }

    //
    // Initialize field contents.
    //
    private void initFields()
    {
        // Find out what locales are available
        loadIsoCodes();
        // Must follow loadIsoCodes, because the lookup scans the combo entries it adds.
        int index = findDefaultIsoIndex();

        // Select the default ISO code in the combo box
        isoCodeCombo.selectIndexSilently(index);

        // Set initial ISO string in field
        isoCodeField.setTextQuietly(getSelectedIsoCode());

        // Initialize ratesPanel with the default currency unit
        ratesPanel.setUnit(CurrencyDefaults.getCurrencySymbol());

        // disable all the ISO and user symbol controls
        setIsoControlsEnabled(false);
        // Matches the initially selected system-settings button, which needs neither the ISO nor
        // the user-symbol controls.
        setUserControlsEnabled(false);
    }

    private void setIsoControlsEnabled(boolean enable)
    {
        isoCodeCombo.setEnabled(enable);
        isoCodeField.setEnabled(enable);
        isoCodeLabel.setEnabled(enable);
    }

    private void setUserControlsEnabled(boolean enable)
    {
        userCodeField.setEnabled(enable);
        userCodeLabel.setEnabled(enable);
    }
    
    //
    // Set enabled state.
    //
    public void setEnabled(boolean enable)
    {
        // Set the enabled states in turn
        ratesPanel.setEnabled(enable);
        // Overrides JPanel.setEnabled without calling it. When enabling, the ISO and user-symbol
        // controls follow the selected radio button; if none is selected, they keep their current
        // state.
        systemSettingsButton.setEnabled(enable);
        userCodeButton.setEnabled(enable);
        isoCodeButton.setEnabled(enable);

        // Enable the fields proper to the current settings
        if (enable)
        {
            if(systemSettingsButton.isSelected())
            {
                setIsoControlsEnabled(false);
                setUserControlsEnabled(false);
            } else if(userCodeButton.isSelected())
            {
                setIsoControlsEnabled(false);
                setUserControlsEnabled(true);
            } else if(isoCodeButton.isSelected())
            {
                setIsoControlsEnabled(true);
                setUserControlsEnabled(false);
            }
        } else
        {
            setIsoControlsEnabled(false);
            setUserControlsEnabled(false);
        }
    }

    /**
     * Fills the combo in the TreeSet's sorted order and always ends with the "???" user-defined
     * entry, even when the set is null. The combo is therefore never empty, and its last index is
     * the fallback used by the lookups below.
     */
    private void loadIsoCodes()
    {
        DefaultComboBoxModel model = (DefaultComboBoxModel) isoCodeCombo.getModel();

        // Find out what countries exist according to the ISO tables        
        TreeSet set = CurrencyDefaults.getCurrencies();        

        // Fill in the combo box model
        if(set != null)
        {
            java.util.Iterator iter = set.iterator();
            while(iter.hasNext())
                model.addElement(iter.next());        
        }
        model.addElement(new StringBuffer().append("??? ").append(RmPlugin.getString("BILLING_ISO_CODE_USER_DEFINED")).toString());
    }

    private String getSelectedIsoCode()
    {
        // Extract the ISO code (e.g., "JPY") from the combo box selection (e.g., "JPY Japan")
        Object selection = isoCodeCombo.getSelectedItem();
        // Each entry is expected to begin with its three-character code; the user-defined entry
        // yields "???". An entry shorter than three characters throws
        // StringIndexOutOfBoundsException.
        if(selection != null)
            return ((String) selection).substring(0, 3);
        else
            return "";
    }

    /**
     * Returns the index of an element in the combo box which starts with
     * the prefix string.
     */
    public int indexOfIsoPrefix(String prefix)
    {
        // Returns the first matching entry. With no match it returns the last index, which is the
        // "???" user-defined entry.
        int count = isoCodeCombo.getItemCount();
        for(int i = 0; i < count; ++i)
            if(((String) isoCodeCombo.getItemAt(i)).startsWith(prefix))
                return i;
        return isoCodeCombo.getItemCount() - 1;
    }

    /**
     * Picks the first entry that ends with the default locale's display country. If none does, it
     * picks the user-defined entry.
     */
    private int findDefaultIsoIndex()
    {
        // Compute the default ISO currency code
        String splatCountry = Locale.getDefault().getDisplayCountry();
        if(splatCountry != null && splatCountry.length() > 0)
        {
            // Find the given formatted unit
            int limit = isoCodeCombo.getItemCount();
            for(int index = 0; index < limit; ++index)            
                if(((String) isoCodeCombo.getItemAt(index)).endsWith(splatCountry))
                    return index;            
        }
        return isoCodeCombo.getItemCount() - 1;
    }

    private void selectIsoCode(String iso)
    {
        int index;
        // Only codes of exactly ISO_CODE_LENGTH characters are looked up. Any other length, and
        // any three-letter code not in the list, selects the "???" entry.
        if(iso.length() == ISO_CODE_LENGTH)
        {
            // Try to find a label for this code.  If unable to find it, use the COMBO entry
            index = indexOfIsoPrefix(iso);
        } else
        {
            index = isoCodeCombo.getItemCount() - 1;
        }

        // Set the current index to point to the label for this code,
        // or to the "???" user defined string
        isoCodeCombo.selectIndexSilently(index);
    }

    //
    // Set the fee settings for display.
    //
    public void setFees(DefaultFees fees)
    {
        // Set the correct button from the fees
        if(fees.isUseCMCLocaleSymbol())
        {
            // setSelected fires no ActionEvent, so the Use*Action listeners do not run and the
            // enable states must be set explicitly below. If none of the three flags is set, the
            // buttons and enable states are left as they were.
            systemSettingsButton.setSelected(true);
            userCodeButton.setSelected(false);
            isoCodeButton.setSelected(false);
        } else if(fees.isUseUserSymbol())
        {
            systemSettingsButton.setSelected(false);
            userCodeButton.setSelected(true);
            isoCodeButton.setSelected(false);
        } else if(fees.isUseIsoCode())
        {
            systemSettingsButton.setSelected(false);
            userCodeButton.setSelected(false);
            isoCodeButton.setSelected(true);
        }

        // Set the enable states of all the ISO and user symbol controls
        if(fees.isUseCMCLocaleSymbol())
        {
            setIsoControlsEnabled(false);
            setUserControlsEnabled(false);
        } else if(fees.isUseUserSymbol())
        {
            setIsoControlsEnabled(false);
            setUserControlsEnabled(true);
        } else if(fees.isUseIsoCode())
        {
            setIsoControlsEnabled(true);
            setUserControlsEnabled(false);
        }

        // Enter the ISO code string in the text box
        if(!getSelectedIsoCode().equals(fees.getIsoCurrencyCode()))
        {
            // Runs only when the code differs from the current selection. getIsoCurrencyCode must
            // not be null, since selectIsoCode calls length() on it.
            isoCodeField.setTextQuietly(fees.getIsoCurrencyCode());
            selectIsoCode(fees.getIsoCurrencyCode());
        }

        // Enter the user symbol string in the text box
        userCodeField.setTextQuietly(fees.getUserCurrencySymbol());

        // Set the displayed rates
        ratesPanel.setFeeSettings(fees);        
    }

    //
    // Get the entered fee settings.
    //
    public DefaultFees getFees()
    {
        // The ISO code comes from the text field, not the combo box, so a typed code with no list
        // entry is kept.
        return new DefaultFees(systemSettingsButton.isSelected(), userCodeButton.isSelected(), isoCodeButton.isSelected(),
                isoCodeField.getText(), userCodeField.getText(), ratesPanel.getRates());
    }

    //
    // A human-readable string description.
    //
    public String toString()
    {
        return "FeesDefaultPanel: ";
    }

    public void focusSystemSettings()
    {
        systemSettingsButton.requestFocus();
    }

	/**
	 * These static accessors let other classes in this package reach the panel's private state.
	 */
	static boolean getUpdateEnabled(FeesDefaultPanel pnl)
	{
		return pnl.updateEnabled;
	}

	static String getIsoCode(FeesDefaultPanel pnl)
	{
		return pnl.getSelectedIsoCode();
	}

	static IsoCodeField getIsoField(FeesDefaultPanel pnl)
	{
		return pnl.isoCodeField;
	}
	
	static FeeRatesPanel getRatesPanel(FeesDefaultPanel pnl)
	{
		return pnl.ratesPanel;
	}
	
	static void applyIsoControlsEnabled(FeesDefaultPanel pnl, boolean flag)
	{
		pnl.setIsoControlsEnabled(flag);
	}

	static void applyUserControlsEnabled(FeesDefaultPanel pnl, boolean flag)
	{
		pnl.setUserControlsEnabled(flag);
	}

	static UserCodeField getUserCodeField(FeesDefaultPanel pnl)
	{
		return pnl.userCodeField;
	}

	static boolean getIsoFieldListening(FeesDefaultPanel pnl)
	{
		return pnl.isoFieldListening;
	}

	static void applySelectIsoCode(FeesDefaultPanel pnl, String iso)
	{
		pnl.selectIsoCode(iso);
	}

	/**
	 * Returns the value just assigned.
	 */
	static boolean setIsoFieldListening(FeesDefaultPanel pnl, boolean newval)
	{
		return pnl.isoFieldListening = newval;
	}

	static boolean getUserFieldListening(FeesDefaultPanel pnl)
	{
		return pnl.userFieldListening;
	}

	static boolean setUserFieldListening(FeesDefaultPanel pnl, boolean newval)
	{
		return pnl.userFieldListening = newval;
	}

	static boolean setUpdateEnabled(FeesDefaultPanel pnl, boolean newval)
	{
		return pnl.updateEnabled = newval;
	}
	
}
