package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

import java.util.Currency;
import java.util.Iterator;

/**
 * Fills CurrencyDefaults.currencies in the background with one entry per currency the platform
 * knows, written as the ISO code, a space and the currency's name, then marks them loaded.
 */
class CurrencyLoader extends Thread
{
    public void run()
    {
        for (Iterator it = Currency.getAvailableCurrencies().iterator(); it.hasNext();)
        {
            Currency currency = (Currency) it.next();
            CurrencyDefaults.currencies.add(currency.getCurrencyCode() + " " + currency.getDisplayName());
        }
        CurrencyDefaults.loaded = true;
    }
}
