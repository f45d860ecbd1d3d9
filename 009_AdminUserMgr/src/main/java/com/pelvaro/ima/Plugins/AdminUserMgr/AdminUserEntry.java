package com.pelvaro.ima.Plugins.AdminUserMgr;

/** An administrator entry as read from the enumerate administrators reply.
 **/
class AdminUserEntry
 {
   public String name;
   public String description;
   public boolean enabled;
   public int privilegeMask;
   public int itemCount;
   /**
    * Holds itemCount values; stays null when itemCount is 0 or less.
    */
   public int[] items;

   /** Drops everything before the first '/' of the admin user name,
       if there is one.  The '/' itself is kept.
    **/
   public void stripPathPrefix ()
    {
      // Example: "dom/name" becomes "/name"; a name without '/' is kept. A null name throws.
      int slashIndex = name.indexOf ('/');

      if (slashIndex != -1)
         name = name.substring (slashIndex);
    }
}
