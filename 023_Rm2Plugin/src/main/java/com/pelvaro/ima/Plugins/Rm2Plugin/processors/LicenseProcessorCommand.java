/*
 * Supplies five debug action names for LicenseProcessor, in the order getNames returns them, and
 * compares an incoming action against each by exact, case-sensitive match. The strings in getNames
 * and handleAction must stay identical character for character.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

class LicenseProcessorCommand implements NamedActionHandler {
	
	private final LicenseProcessor licenseProcessor;
	LicenseProcessorCommand(LicenseProcessor processor) {
		super();
		this.licenseProcessor = processor;
	}

	public String[] getNames() {
		return new String[] { 
				"Show LicenseProcessor Listeners", 
				"Show If Farm has FR2 License",
				"Show If Farm has FR3 License",
				"Show Un-Licensed Servers",
				"Refresh license cache"
		};
    }

    public void handleAction(String action) {
    	if (action.equals("Show LicenseProcessor Listeners")) {
    	} else if (action.equals("Show If Farm has FR2 License")) {
    	} else if (action.equals("Show If Farm has FR3 License")) {
    	} else if (action.equals("Show Un-Licensed Servers")) {
    	} else if (action.equals("Refresh license cache")) {
    	}
    }
}
