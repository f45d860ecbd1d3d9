package com.pelvaro.ima.Ext.Framework.Tools;

import java.io.File;
import java.net.URL;

///////////////////////////////////////////////////////////////////////////////////////
//
// Static Class For Retrieving Application Paths
//
public class AppPaths
{

   public String toString() { return "IMAProperties"; }


   ///////////////////////////////////////////////////////////////////
   //                                                               //
   //                       Local Representation                    //
   //                                                               //
   ///////////////////////////////////////////////////////////////////


   // Local Application Paths

   private static boolean initialized = false;

   private static String  separator;
   private static String  userDir;
   private static String  pluginsDir;
   private static String  helpDir;
   private static URL     userDirUrl;
   private static URL     pluginsUrl;
   private static URL     helpUrl;
   private static String  userDirPath;
   private static String  pluginsPath;
   private static String  helpPath;


   ///////////////////////////////////////////////////////////////////
   //                                                               //
   //                      Component Operation                      //
   //                                                               //
   ///////////////////////////////////////////////////////////////////


   public AppPaths()
   {
      // Initialize Properties.

      initialize();
   }



   private static void initialize()
   {
      // Check If Already Initialized.

      if (initialized)
      {
         return;
      }

      // Set before the fields are built, so the body runs at most once.
      initialized = true;


      // Initialize Local Variables.

      separator   = System.getProperty("file.separator");
      // Directory strings end with the separator, e.g. "/opt/app" becomes "/opt/app/" and plugins
      // "/opt/app/Plugins/".
      userDir     = new StringBuffer().append(System.getProperty("user.dir"  )).append(separator).toString();
      pluginsDir  = new StringBuffer().append(userDir).append("Plugins").append(separator).toString();
      helpDir     = new StringBuffer().append(userDir).append("Help").append(separator).toString();
      // File.toURL adds a trailing slash only for a directory that exists. PluginLoader appends
      // the library name straight onto pluginsPath, so the Plugins directory must exist for the
      // jar URL to be right.
      userDirUrl  = toUrl(userDir   );
      pluginsUrl  = toUrl(pluginsDir);
      helpUrl     = toUrl(helpDir   );


      // Translate URLs To Strings.

      if (userDirUrl != null)
      {
         // The Path getters return URL text such as "file:/opt/app/Plugins/", unlike the Dir
         // getters, which return platform paths. A failed URL leaves the path null.
         userDirPath = userDirUrl.toString();
      }

      if (pluginsUrl != null)
      {
         pluginsPath = pluginsUrl.toString();
      }

      if (helpUrl != null)
      {
         helpPath = helpUrl.toString();
      }

   }



   ///////////////////////////////////////////////////////////////////
   //                                                               //
   //                        Public Properties                      //
   //                                                               //
   ///////////////////////////////////////////////////////////////////


   public static String getUserDir()
   {
      // Initialize If Needed.

      initialize();

      return userDir;
   }



   public static String getPluginsDir()
   {
      // Initialize If Needed.

      initialize();

      return pluginsDir;
   }



   // Fixed Relative Help Path.

   public static String getRelativeHelpDir()
   {
      // A fixed relative path in lower case, independent of initialize and of the "Help" directory
      // used by getHelpDir.
      return "./help/";
   }



   public static String getHelpDir()
   {
      // Initialize If Needed.

      initialize();

      return helpDir;
   }



   public static URL getUserDirUrl()
   {
      // Initialize If Needed.

      initialize();

      return userDirUrl;
   }



   public static URL getPluginsUrl()
   {
      // Initialize If Needed.

      initialize();

      return pluginsUrl;
   }



   public static URL getHelpUrl()
   {
      // Initialize If Needed.

      initialize();

      return helpUrl;
   }



   public static String getUserDirPath()
   {
      // Initialize If Needed.

      initialize();

      return userDirPath;
   }



   public static String getPluginsPath()
   {
      // Initialize If Needed.

      initialize();

      return pluginsPath;
   }



   public static String getHelpPath()
   {
      // Initialize If Needed.

      initialize();

      return helpPath;
   }



   ///////////////////////////////////////////////////////////////////
   //                                                               //
   //                   Plain Java Static Functions                 //
   //                                                               //
   ///////////////////////////////////////////////////////////////////


   public static URL toUrl(String name)
   {
      // Initialize Pointer To File The File.

      File bodyFile;


      // Try To Create A File.

      bodyFile = new File(name);


      // Try Try To Get A Url Out Of The File.

      if (bodyFile != null)
      {
         // Catch Invalid Path.

         try
         {
            // A null name throws NullPointerException from the File constructor, which sits
            // outside this try.
            return bodyFile.toURL();
         }
         catch (Exception ex)
         {
            // Just Catch Invalid Path, We Don't Care.
         }
      }


      // If We Get Here, Then We Failed To Create The Url.

      return null;
   }



}
