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
 * Document of the Create Policy and Rename Policy dialogs. Without an item it creates a policy
 * with the name and description the view writes back; with an item it renames that policy. OK
 * sends the request; the dialog closes and the policy list reloads once the farm has answered.
 */
public class CreateRenamePolicyDocument extends PolicyEditor
{
   /** Connection types offered as templates for a new policy. */
   public static final String WAN_TEMPLATE = "WAN";
   public static final String SATELLITE_TEMPLATE = "Satellite";
   public static final String DIALUP_TEMPLATE = "Dial-up";

   private final boolean rename;
   private String templateName = null;

   public CreateRenamePolicyDocument(ResourceTreeNode item, PolicyListDocument2 policies)
   {
      super(item, policies, true);
      rename = (item != null);
      registerCallbacks();
      createMapping(67, (short) 5, "SetPolicyNameCompleted");
      // The data is at hand when the document is built, and the dialog adds its one view, so
      // the view is loaded as soon as it is added.
      markLoaded();
      AllViewsHaveBeenAdded();
   }

   public boolean isRename()
   {
      return rename;
   }

   /** The connection type chosen as template, or null for none. */
   public void setTemplateName(String name)
   {
      templateName = name;
   }

   public String getTemplateName()
   {
      return templateName;
   }

   /** Writes the views back, then sends the create or rename request. */
   protected void OnOK()
   {
      // A view that refuses its values (an empty or duplicate name) keeps the dialog open.
      for (Enumeration e = getViews().elements(); e.hasMoreElements();)
      {
         if (!((BaseView) e.nextElement()).tryCommit(true))
            return;
      }
      if (rename)
      {
         setServiceBusy(true);
         increment(renamePolicyLabel);
         getPolicyService().setPolicyObjectName(this, getPolicyId(), getPolicyName());
      }
      else
      {
         sendCreatePolicy(getPolicyName(), getDescription());
      }
   }

   public void OnCancel()
   {
      close();
   }

   public Object SetPolicyNameCompleted(ImaEvent result)
   {
      OperationResult res = getPolicyService().SetPolicyObjectName_R(result);
      decrement(renamePolicyLabel);
      setServiceBusy(false);
      completed(res);
      return null;
   }

   protected void CreateBasePolicyObjectCompleted(OperationResult res)
   {
      completed(res);
   }

   private void completed(OperationResult res)
   {
      if (res.isFailure())
      {
         PolicyPlugin.sendMessage(ResultCodes.CODE_2, res.value, "Policy_Names_Unique");
         return;
      }
      close();
      getPolicyStore().refresh();
   }

   private void close()
   {
      if (getDialog() != null)
         ImaContext.getService().closeDialog(getDialog());
      setDialog(null);
   }

   public String toString()
   {
      return "CreateRenamePolicyDocument";
   }
}
