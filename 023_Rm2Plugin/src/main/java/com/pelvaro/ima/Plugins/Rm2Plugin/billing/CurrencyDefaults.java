package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

import java.util.Currency;
import java.util.Locale;
import java.util.TreeSet;

/**
 * CurrencyDefaults contains methods for retrieving information about the default
 * currency for the user's locale. TreeSet currencies contains the recognised
 * currencies, loaded in the background.
 */
public class CurrencyDefaults {

	public static boolean loaded;
	public static TreeSet currencies;
	private static CurrencyLoader loader;

	static {		
		loaded = false;
		}

	/**
	 * The currency of the default locale; one without a supported country (LANG=C gives "en"
	 * alone) has none, and the currency code for no currency (XXX, the sign ¤) stands for it.
	 */
	private static Currency getCurrency() {
		try {
			return Currency.getInstance(Locale.getDefault());
		} catch (IllegalArgumentException e) {
			return Currency.getInstance("XXX");
		}
	}

	/** getCurrencySymbol returns the symbol for the currency for the default locale */
	public static String getCurrencySymbol() {
		String symbol = getCurrency().getSymbol();
		// Use the plain yen sign in place of the full-width one.
		if (symbol.equals("\uFFE5")) {
			symbol = "¥";
		}
		return symbol;
	}

	/** getCurrencyCode returns the three letter currency code for the default locale */
	public static String getCurrencyCode() {
		return getCurrency().getCurrencyCode();
	}

	/** getCurrencies may block while the currencies list is initialised  */
	public static TreeSet getCurrencies() {
		// This starts the background load if no caller has yet. initialise checks again under its
		// lock, so only one loader is ever started.
		if (currencies == null) {
			initialise();
		}

		// Wait until currencies have been loaded.
		while (loaded == false) {
			Thread.yield();
		}

		return currencies;
	}
	
	/** initialise starts loading the currencies in a background thread */  
	synchronized static public void initialise() {
		// Once the set exists, later calls return without starting another loader.
		if (currencies == null) {
			currencies = new TreeSet(new CurrencyComparator());
			loader = new CurrencyLoader();
			loader.start();
		}
	}
}
