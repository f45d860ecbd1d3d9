/*
 * Holds the five resource-usage fees inherited from ResourceUsage plus three flags and two strings
 * that choose the currency symbol shown with them. getCurrencySymbol turns the flags into one
 * symbol, equals compares only the string the flags make active, and clone builds a new instance
 * through the full constructor, which copies the usage values through the superclass.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.util.Locale;

import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CurrencyDefaults;

/**
 * This is a class that encapsulates the default fees together with the
 * currency symbol settings.
 */

public class DefaultFees extends ResourceUsage {

	private boolean useCMCLocaleSymbol = true;
	private boolean useUserSymbol = false;
	private boolean useIsoCode = false;
	/**
	 * Starts from the CurrencyDefaults code, and the full constructor keeps this default when it
	 * is passed a null code.
	 */
	private String isoCurrencyCode = CurrencyDefaults.getCurrencyCode();
	private String userCurrencySymbol = "";
	/**
	 * Static, so it is read once when the class loads and shared by every instance; no constructor
	 * changes it.
	 */
	private static String entryLocale=
			Locale.getDefault().getCountry();
	private static String defaultCurrencySymbol =
			CurrencyDefaults.getCurrencySymbol();

	public DefaultFees()
	{
	}

	public DefaultFees(boolean choice1,
		boolean choice2,
		boolean choice3,
		String isoCode,
		String userCode,
		ResourceUsage usage) {
	super(usage);
	
	useCMCLocaleSymbol = choice1;
	useUserSymbol = choice2;
	useIsoCode = choice3;
	if (isoCode != null)
	    isoCurrencyCode = isoCode;

	if (userCode != null)
	    userCurrencySymbol = userCode;
    }

    public String getIsoCurrencyCode() {
	return isoCurrencyCode;
    }

    public String getUserCurrencySymbol() {
	return userCurrencySymbol;
    }

    public boolean isUseCMCLocaleSymbol() {
	return useCMCLocaleSymbol;
    }

    public boolean isUseUserSymbol() {
	return useUserSymbol;
    }    

    public boolean isUseIsoCode() {
	return useIsoCode;
    }    
    
    public String getEntryLocale() {
    return entryLocale;
    }

    /**
     * The user symbol takes precedence over the ISO code, and the default symbol is used only when
     * neither flag is set; useCMCLocaleSymbol is not checked here. For example, with useUserSymbol
     * and useIsoCode both true, the user symbol is returned.
     */
    public String getCurrencySymbol() {
    if (useUserSymbol)
		return userCurrencySymbol;
    else
        if (useIsoCode)
	        return isoCurrencyCode;
        else
	        return defaultCurrencySymbol;
    }

    public boolean equals(Object object) {
	if (object instanceof DefaultFees) {
	    DefaultFees that = (DefaultFees) object;
	    // When neither useUserSymbol nor useIsoCode is set, no string is compared, so two
	    // instances whose ISO codes differ but whose flags are both false are equal.
	    return super.equals(object) &&
			this.useCMCLocaleSymbol == that.isUseCMCLocaleSymbol() &&
			this.useUserSymbol == that.isUseUserSymbol() &&
			this.useIsoCode == that.isUseIsoCode() &&
			(this.useUserSymbol ?
			this.userCurrencySymbol.equals(that.getUserCurrencySymbol()) :
			this.useIsoCode ?
			(this.isoCurrencyCode.equals(that.getIsoCurrencyCode())) :
			(true));
	} else
	    return false;
    }

    public Object clone() {
	return new DefaultFees(this.useCMCLocaleSymbol,
			this.useUserSymbol,
			this.useIsoCode,
			new String(this.isoCurrencyCode),
			new String(this.userCurrencySymbol),
			this);
    }

    public String toString()
    {
	StringBuffer buffer = new StringBuffer(super.toString());

	buffer.append("Default Fees:\n");
	buffer.append("useCMCLocaleSymbol = " + useCMCLocaleSymbol + "\n");
	buffer.append("useUserSymbol = " + useUserSymbol + "\n");
	buffer.append("useIsoCode = " + useIsoCode + "\n");
	buffer.append("isoCurrencyCode = " + isoCurrencyCode + "\n");
	buffer.append("userCurrencySymbol = " + userCurrencySymbol + "\n");
	buffer.append("entryLocale = " + entryLocale + "\n");
	buffer.append("currency symbol = " + getCurrencySymbol() + "\n");

	return buffer.toString();
    }

}
