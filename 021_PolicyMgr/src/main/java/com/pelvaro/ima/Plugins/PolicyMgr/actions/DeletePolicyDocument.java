package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.ProgressView;

import java.util.Vector;

/**
 * Deletes the given policies, one request each, while a progress view counts them. The requests
 * go out when the view is added; each answer advances the view (DeleteHandler).
 */
public class DeletePolicyDocument extends BaseDocument implements Labeled
{
   final ProgressView view;
   private final Vector items;

   public DeletePolicyDocument(ProgressView view, Vector items)
   {
      super(null);
      this.view = view;
      this.items = items;
      // The data is at hand when the document is built, and the dialog adds its one view, so
      // the view is loaded as soon as it is added.
      markLoaded();
      AllViewsHaveBeenAdded();
   }

   protected void setupViews()
   {
   }

   /** Sends one delete per policy. */
   protected void onActivate()
   {
      for (int i = 0; i < items.size(); i++)
      {
         ResourceTreeNode item = (ResourceTreeNode) items.elementAt(i);
         PolicyPlugin.taskQueue.deletePolicyObjectByUid(new DeleteHandler(this), item.getTypeValue());
      }
   }

   /** The number of steps: one per policy. */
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
      return "DeletePolicyDocument";
   }
}
