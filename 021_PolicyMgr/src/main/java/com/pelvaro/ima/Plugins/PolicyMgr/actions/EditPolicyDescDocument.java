package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.ResultCodes;

import java.util.Enumeration;

/**
 * Document of the Edit Description dialog of one policy. OK sends the description the view wrote
 * back; the dialog closes and the policy list reloads once the farm has answered.
 */
public class EditPolicyDescDocument extends PolicyEditor
{
   private static final String setDescriptionLabel = "Set Policy Description";

   public EditPolicyDescDocument(ResourceTreeNode item, PolicyListDocument2 policies)
   {
      super(item, policies, true);
      createMapping(67, (short) 7, "SetPolicyDescriptionCompleted");
      // The data is at hand when the document is built, and the dialog adds its one view, so
      // the view is loaded as soon as it is added.
      markLoaded();
      AllViewsHaveBeenAdded();
   }

   protected void OnOK()
   {
      // A view that refuses its values (an empty or duplicate name) keeps the dialog open.
      for (Enumeration e = getViews().elements(); e.hasMoreElements();)
      {
         if (!((BaseView) e.nextElement()).tryCommit(true))
            return;
      }
      setServiceBusy(true);
      increment(setDescriptionLabel);
      getPolicyService().setPolicyObjectDescription(this, getPolicyId(), getDescription());
   }

   public void OnCancel()
   {
      close();
   }

   public Object SetPolicyDescriptionCompleted(ImaEvent result)
   {
      OperationResult res = getPolicyService().SetPolicyObjectDescription_R(result);
      decrement(setDescriptionLabel);
      setServiceBusy(false);
      if (res.isFailure())
      {
         PolicyPlugin.sendMessage(ResultCodes.CODE_5, res.value, "Policy_Could_Not_Set_Properties");
         return null;
      }
      close();
      getPolicyStore().refresh();
      return null;
   }

   private void close()
   {
      if (getDialog() != null)
         ImaContext.getService().closeDialog(getDialog());
      setDialog(null);
   }

   public String toString()
   {
      return "EditPolicyDescDocument";
   }
}
