package com.pelvaro.ima.Ext.Framework.Tools;

import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;

import com.pelvaro.ima.Ext.Framework.DataTypes.Descriptor;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;

///////////////////////////////////////////////////////////////////////////////////////
//
// Static Class For Loading Plugins.
//
public class PluginLoader
{


   public String toString()
   {
      return "IMAPluginLoader";
   }


   ///////////////////////////////////////////////////////////////////
   //                                                               //
   //  This Function Loads Plugins Form The Plugins Directory. It   //
   //  Will Return Null When Plugin Is Invalid Or Can Not Be        //
   //  Loaded.                                                      //
   //                                                               //
   ///////////////////////////////////////////////////////////////////


   public static synchronized Descriptor loadPlugin(String libraryName)
   {
      // Check If Invalid Library Name.

      if (null == libraryName)
      {
         // A null name gives the same null result as any other load failure.
         return null;
      }

      // Start Loading The Plugin From The Jar File.

      String path = new StringBuffer().append(AppPaths.getPluginsPath()).append(libraryName).toString();

      // Get The Jar Library As It Can Conatin Resources.

      URL pluginLibrary = null;

      try
      {
         // The "!/" suffix makes the jar URL point at the archive root, e.g. "file:/app/Plugins/"
         // plus "x.jar" gives jar:file:/app/Plugins/x.jar!/. The library name is appended as is,
         // so it must be a file name under the plugins path.
         pluginLibrary = new URL("jar", "", new StringBuffer().append(path).append("!/").toString());
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }

      // Check If Failed To Get The Plugin Library.

      if (null == pluginLibrary)
      {
         return null;
      }


      // Try To Load Attributes From The Jar Directly.

      JarURLConnection jarURLCon = null;

      try
      {
         jarURLCon = (JarURLConnection) pluginLibrary.openConnection();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }

      if (null == jarURLCon)
      {
         return null;
      }

      Attributes jarAttributes = null;

      try
      {
         // Reads the jar manifest; a jar without a manifest gives null and the load stops.
         jarAttributes = jarURLCon.getMainAttributes();
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }

      if (null == jarAttributes)
      {
         return null;
      }

      // Get The Plugin Class Name.

      String pluginClassName = null;

      try
      {
         // The manifest's Plugin-Class attribute names the class to load; without it there is no
         // plugin.
         pluginClassName = jarAttributes.getValue(new Attributes.Name("Plugin-Class"));
      }
      catch (Exception ex)
      {
         ex.printStackTrace();
      }

      if (null == pluginClassName)
      {
         return null;
      }

      // Try To Instantiate The Plugin.

      DataProvider instance = instantiatePlugin(libraryName, pluginLibrary, pluginClassName);

      // Check If Corrupt Plugin.

      if (instance == null)
      {
         return null;
      }


      // Create The Plugin Descriptor.

      return describePlugin(libraryName, instance, pluginClassName);
   }


   /**
    * Any Throwable, including a class cast or linkage error, ends in null. The class needs a
    * public no-argument constructor and must implement DataProvider.
    */
   private static DataProvider instantiatePlugin(String libraryName, URL pluginLibrary, String className)
   {
      // Initialize Loader.

      URLClassLoader pluginLoader = null;

      // Initialize Pointer To The Loaded Class.

      Class pluginClass = null;

      // Initialize Pointer To The Plugin.

      DataProvider instance = null;


      // Load The Plugin.

      try
      {
         // Create The Plugin Class Loader.

         pluginLoader = createLoader(pluginLibrary);

         // Load The Plugin.

         pluginClass = pluginLoader.loadClass(className);


         // Check If Plugin Loaded Successfully.

         if (pluginClass != null)
         {
            // Create A New Instance Of The Plugin.

            instance = (DataProvider) pluginClass.newInstance();
         }
      }
      catch (Throwable x)
      {
         x.printStackTrace();
      }

      // Check If Failed To Instantiate The Plugin.

      if (instance == null)
      {
         // The plugin gets its own loader so it can reach resources packed in its jar.
         return null;
      }

      // Access The Plugin Resources.

      instance.setClassLoader(pluginLoader);

      // Return The Loaded Plugin.

      return instance;
   }



   /**
    * Every call makes a new loader with the system class loader as parent, so loading the same jar
    * twice gives distinct classes.
    */
   private static URLClassLoader createLoader(URL JarFile) throws Exception
   {
      // Register The Plugin Jar With The Link Loader.

      URL[] jarList = new URL[1];

      jarList[0] = JarFile;


      // Create A New Instance Of The Link Loader.

      return new URLClassLoader(jarList);
   }



   /**
    * Fields are mapped across: major and minor version and ID as the plug-in reports them, and the
    * class name becomes the name.
    */
   public static Descriptor describePlugin(String libraryName, DataProvider instance, String className)
   {
      // Retrieve Plugin Description.

      int   major    = instance.getMajorVersion();
      int   minor    = instance.getMinorVersion();
      short id       = instance.GetID();

      // Update Plugin Descriptor.

      Descriptor descriptor = new Descriptor(libraryName);

      descriptor.setName(className);
      descriptor.setMajorVersion(major);
      descriptor.setMinorVersion(minor);
      descriptor.setId(id);
      descriptor.setHandler(instance);


      // Return Plugin Descriptor.

      return descriptor;
   }



}
