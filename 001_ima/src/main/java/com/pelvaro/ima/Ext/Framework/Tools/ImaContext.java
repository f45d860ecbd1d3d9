/*
 * Holds set-once, process-wide references to the window service, application handler and profile,
 * plus the locale, which the framework reads through static getters. Each setter fills its slot
 * only while it is still null, so the first non-null value wins and later calls are ignored. The
 * collator and debug log are built lazily from this state, so the locale and profile need to be
 * set before their first use.
 */
package com.pelvaro.ima.Ext.Framework.Tools;

import com.pelvaro.ima.Ext.Framework.callbacks.ApplicationHandler;
import com.pelvaro.ima.Ext.Framework.callbacks.ResultStore;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Profile.ProfileStore;

import java.text.Collator;
import java.util.Locale;

///////////////////////////////////////////////////////////////////////////////////////
//
// Static Holder For Framework Wide Services, Settings And Locale.
//
public class ImaContext
{


   private static WindowService    service;
   private static ApplicationHandler     settings;
   private static ProfileStore     profile;
   private static Locale           locale;
   private static boolean          cjkLocale = false;
   private static Collator         collator;
   private static FileLogWriter    debugLog;


   ////////////////
   //            //
   //  Public    //
   //            //
   ////////////////


   // Sets The Service And Settings Unless They Are Already Set.

   public static void initialize(WindowService service, ApplicationHandler settings)
   {
      // Initialize Service.

      if (ImaContext.service == null)
      {
         // A null argument leaves the slot empty, so a later call can still fill it.
         ImaContext.service = service;
      }


      // Initialize Settings.

      if (ImaContext.settings == null)
      {
         ImaContext.settings = settings;
      }
   }



   // Access IMA Service API

   public static WindowService getService()
   {
      return service;
   }



   // Access App Settings

   public static ApplicationHandler getSettings()
   {
      return settings;
   }



   // Accesess The Service As A ResultStore.

   public static ResultStore getBdService()
   {
      // Return Null If The Service Is Not A ResultStore.

      if (!(service instanceof ResultStore))
      {
         // instanceof is false for null, so this also covers a service that was never set.
         return null;
      }


      // Return The Service Interface.

      return (ResultStore)service;
   }



   // Set Current Profile And Locale

   public static void setProfile(ProfileStore profile)
   {
      if (ImaContext.profile == null)
      {
         ImaContext.profile = profile;
      }
   }



   public static ProfileStore getProfile()
   {
      return profile;
   }



   public static void setLocale(Locale language)
   {
      if (null == locale && language != null)
      {
         locale = language;
         // This also changes the JVM-wide default locale, which code that formats text without an
         // explicit locale then uses.
         Locale.setDefault(locale);
         String lang = locale.getLanguage();
         // The CJK flag is worked out once here; only language codes are compared, so any country
         // variant, such as Chinese for Taiwan, counts too.
         cjkLocale = lang.equals(Locale.JAPANESE.getLanguage()) ||
                     lang.equals(Locale.CHINESE.getLanguage())  ||
                     lang.equals(Locale.KOREAN.getLanguage());
      }
   }



   public static Locale getLocale()
   {
      if (locale == null)
      {
         return Locale.getDefault();
      }

      return locale;
   }



   public static boolean isCjkLocale()
   {
      if (locale == null)
      {
         // Until a locale is set, the answer follows the current JVM default rather than the
         // cached flag.
         String lang = Locale.getDefault().getLanguage();
         return lang.equals(Locale.JAPANESE.getLanguage()) ||
                lang.equals(Locale.CHINESE.getLanguage())  ||
                lang.equals(Locale.KOREAN.getLanguage());
      }

      return(cjkLocale);
   }



   public static Collator getCollator()
   {
      if (collator == null)
      {
         // The collator is built once from the locale in force at the first call, and a later
         // setLocale does not rebuild it. SECONDARY strength treats case differences as equal but
         // keeps accent differences.
         collator = Collator.getInstance(getLocale());
         collator.setStrength(Collator.SECONDARY);
      }
      return collator;
   }


   public static FileLogWriter getDebugLog()
   {
      if (debugLog != null) return debugLog;
      // Expects setProfile to have run. An empty or missing debugFile entry leaves the log null,
      // and the lookup is then repeated on every later call.
      String fileName = ImaContext.getProfile().getString("debugFile","");
      if (!fileName.equals(""))
         debugLog = new FileLogWriter(fileName);
      return debugLog;
   }



   public static boolean hasPlugin(short id)
   {
      if (getSettings().getPanel(id) != null) return true;
      return false;
   }



   public static DataProvider getPlugin(short id)
   {
      DataProvider plugin = null;
      if (hasPlugin(id))
      {
         plugin = getSettings().getPanel(id).getHandler();
      }

      return plugin;
   }



   // User Interface Settings

   public static boolean isHighContrast()
   {
      // True only when the system property high.contrast holds the text "true", in any letter
      // case.
      return Boolean.getBoolean("high.contrast");
   }


	public static int getMinSlots() 
	{
		return 0;	
	}


	public static int getMaxSlots() 
	{
		return 4;	
	}
   

}
