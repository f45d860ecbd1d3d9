package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.ProgressView;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Copies the given policies while a progress view counts them: each copy is created under a
 * unique "Copy of" name with the original's description. The requests go out when the view is
 * added; each answer advances the view (CopyReadHandler).
 */
public class CopyPolicyDocument extends PolicyEditor implements Labeled
{
   final ProgressView view;
   private final Vector items;

   public CopyPolicyDocument(ProgressView view, Vector items, PolicyListDocument2 policies)
   {
      super(null, policies, true);
      this.view = view;
      this.items = items;
      // The data is at hand when the document is built, and the dialog adds its one view, so
      // the view is loaded as soon as it is added.
      markLoaded();
      AllViewsHaveBeenAdded();
   }

   /** Sends the copies once the waiting dialog, shown on the event thread first, is up: their replies close it. */
   protected void onActivate()
   {
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            for (int i = 0; i < items.size(); i++)
            {
               ResourceTreeNode item = (ResourceTreeNode) items.elementAt(i);
               PolicyBaseDetails original = getPolicyStore().getPolicyEntry(item.getTypeValue());
               String name = (original != null) ? original.getName() : item.getName();
               String description = (original != null) ? original.getDescription() : "";
               getPolicyService().createPolicyObject(new CopyReadHandler(CopyPolicyDocument.this), 1,
                  getPolicyStore().makeUniqueName(name), description);
            }
         }
      });
   }

   public int getKind()
   {
      return items.size();
   }

   public String getLabel()
   {
      return toString();
   }

   public String toString()
   {
      return "CopyPolicyDocument";
   }
}
