/*
 * Handles the commands of a scale dialog: command 4 hides it, while command 16 checks the page
 * count and writes the chosen scale to the dialog's source document before hiding. The page count
 * comes from the dialog's scaled document, but the scale is written to sourceDocument. Returns
 * true only when the dialog was hidden.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class PrintConfirmHandler extends InputBinding
{
   private final ScaleDialog owner;

   PrintConfirmHandler( ScaleDialog owner, int command )
   {
      super( command );
      this.owner = owner;
   }

   public boolean matches( int command )
   {
      if ( command == 4 )
      {
         owner.hide();
         return true;
      }
      else if ( command == 16 )
      {
         boolean scaleSet = false;

         int numberOfPages = owner.scaledDocument.getNumberOfPages();
         // More than 50 pages asks for confirmation first, and a confirm result of 1 returns false
         // with the dialog still open; for example, 60 pages prompts and 50 does not.
         if ( ( numberOfPages > 50 ) && ImaContext.getService().showConfirmIn(
               ImaContext.getService().getMainFrame(),
               RmPlugin.getFormattedString( "PRINTING_QUERY_EXCESSIVE_PAGES",
                     new String[] { "" + numberOfPages } ), RmPlugin
                     .getString( "PRINTING_QUERY_EXCESSIVE_PAGES_TITLE" ),
               0 ) == 1 )
            return false;

         // Only the selected mode's spinner is read; a value of zero or less, or a false return
         // from setScale, leaves scaleSet false and shows the invalid-scale message.
         if ( owner.percentRadio.isSelected() )
         {
            int percent = owner.percentSpinner.getValue();
            if ( percent > 0 )
               scaleSet = owner.sourceDocument.setScale( ScalablePrint.SCALE_PERCENT, percent );
         }
         else if ( owner.wideRadio.isSelected() )
         {
            int pages = owner.wideSpinner.getValue();
            if ( pages > 0 )
               scaleSet = owner.sourceDocument.setScale( ScalablePrint.SCALE_WIDTH, pages );
         }
         else if ( owner.tallRadio.isSelected() )
         {
            int pages = owner.tallSpinner.getValue();
            if ( pages > 0 )
               scaleSet = owner.sourceDocument.setScale( ScalablePrint.SCALE_HEIGHT, pages );
         }

         if ( scaleSet )
         {
            owner.hide();
            return true;
         }
         else
         {
            owner.showInvalidScaleMessage();
            return false;
         }
      }

      return false;
   }

}
