/*
 * Cancels printing from a progress view: only command 4 asks the view's print controller to
 * cancel, and the view closes and the command counts as handled once the controller reports the
 * job as cancelled.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class CancelPrintHandler extends InputBinding
{
   private final PrintProgressView owner;

   CancelPrintHandler( PrintProgressView owner, int command )
   {
      super( command );
      this.owner = owner;
   }

   public boolean matches( int command )
   {
      if ( command == 4 )
      {
         owner.printController.cancelPrint();

         // Close the view only if the job really was cancelled.
         if ( owner.printController.isCancelled() )
         {
            owner.close();
            return true;
         }
      }
      return false;
   }
}
