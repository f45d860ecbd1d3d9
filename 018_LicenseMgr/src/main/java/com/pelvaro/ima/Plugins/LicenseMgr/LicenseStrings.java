package com.pelvaro.ima.Plugins.LicenseMgr;

import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseService;

/**
 * 
 * This is a static class that grabs the wizard strings and shared service
 * objects once, so they can be referenced without pulling up a resource
 * again.
 */
public class LicenseStrings
{
	// common text used in multiple different tabs
	private static String wizardStep1;
	private static String wizardStep2;
	private static String wizardStep3;
	private static String wizardStep4;

	// objects used in common operation in different places
	private static LicenseService licenseService;
	private static CommonServerSAL commService;
	private static LicensePlugin host;

	public static void initialize(LicensePlugin plugin)
	{
		// Every getter returns null until this runs. The fields are static, so calling it again
		// replaces all values and the last plugin passed wins.
		host = plugin;
		licenseService = plugin.getLicenseSal();
		commService = plugin.getCommSrv();

		wizardStep1 = host.getResourceString("NEW_ASSIGNMENT_WIZARD_1");
		wizardStep2 = host.getResourceString("NEW_ASSIGNMENT_WIZARD_2");
		wizardStep3 = host.getResourceString("NEW_ASSIGNMENT_WIZARD_3");
		wizardStep4 = host.getResourceString("NEW_ASSIGNMENT_WIZARD_4");
	}

	public static String getWizardStep1()
	{
		return wizardStep1;
	}

	public static String getWizardStep2()
	{
		return wizardStep2;
	}

	public static String getWizardStep3()
	{
		return wizardStep3;
	}

	public static String getWizardStep4()
	{
		return wizardStep4;
	}

	static LicenseService getLicenseService()
	{
		return licenseService;
	}

	static CommonServerSAL getCommService()
	{
		return commService;
	}

	static LicensePlugin getHost()
	{
		return host;
	}

	/**
	 * Returns the same string as getWizardStep2; each Label getter below mirrors its numbered
	 * counterpart, so the two sets cannot drift apart.
	 */
	static String getWizardStep2Label()
	{
		return wizardStep2;
	}

	static String getWizardStep3Label()
	{
		return wizardStep3;
	}

	static String getWizardStep1Label()
	{
		return wizardStep1;
	}

	static String getWizardStep4Label()
	{
		return wizardStep4;
	}
}
