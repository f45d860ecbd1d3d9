package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

import java.util.Currency;
import java.util.Locale;

/**
 * Fills CurrencyDefaults.currencies in the background with one entry per country the platform
 * knows a currency for, written as the ISO code, a space and the country's name (for example
 * "JPY Japan"), then marks them loaded. The set's comparator orders the entries by country name
 * and keeps one entry per country.
 */
class CurrencyLoader extends Thread
{
    public void run()
    {
        Locale[] locales = Locale.getAvailableLocales();
        for (int i = 0; i < locales.length; i++)
        {
            // Only a locale with a two-letter country has a currency.
            if (locales[i].getCountry().length() != 2)
                continue;
            Currency currency;
            try
            {
                currency = Currency.getInstance(locales[i]);
            }
            catch (IllegalArgumentException e)
            {
                continue;
            }
            // A territory without a currency gives null.
            if (currency != null)
                CurrencyDefaults.currencies.add(currency.getCurrencyCode() + " " + locales[i].getDisplayCountry());
        }
        CurrencyDefaults.loaded = true;
    }
}
