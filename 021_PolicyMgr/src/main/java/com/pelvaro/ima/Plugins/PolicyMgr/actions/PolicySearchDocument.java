package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ReplyMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.Result;
import com.pelvaro.ima.Ext.Framework.DataTypes.SearchField;
import com.pelvaro.ima.Ext.Framework.DataTypes.SearchResultItem;
import com.pelvaro.ima.Ext.Framework.document.ViewContainer;
import com.pelvaro.ima.Ext.Framework.search.SearchCriteria;
import com.pelvaro.ima.Ext.Framework.search.SearchHandler;
import com.pelvaro.ima.Ext.policy.Policy;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.ResultCodes;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyTableRow;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Searches policies for the selected items and adds the results to criteria, led by at most one
 * synthetic Resultant_Policy entry per document.
 */
public class PolicySearchDocument extends ViewContainer
{

   /**
    * Static, so shared by all searches. Each refresh replaces it, and getSelectedPolicies returns
    * the latest selection.
    */
   protected static Vector selectedPolicies;
   public static SearchField createSearchTypeField() 
   {

      PolicyTableRow.getColumnNames();
      String[] searchIn = {"XXXXXXX", "XXXXXXX", "XXXXXXX"};
      PolicyPlugin.getInstance();
      SearchField field = new SearchField(2, 
                                              PolicyPlugin.getString("Search_Type"), PolicyPlugin.policyView);

      field.setCommandId(111);
      
      return field;
   }
   
   public static SearchHandler createSearchHandler() 
   {
   	return new SearchRequestHandler();
   }

   public static Vector getSelectedPolicies() {
	return selectedPolicies;
	}
   
   
   protected SearchCriteria criteria;
   protected boolean resultantPolicyCreated = false;
   
   public PolicySearchDocument(SearchCriteria criteria)
   {
      super(null);

      this.criteria = criteria;
   }

   public void refresh()
   {
      // With no selection the search completes at once, with no request and no results.
      if (criteria.getSelection() == null)
      {
         criteria.searchCompleted();
         return;
      }

      showProgress(true);
      selectedPolicies = new Vector();
      selectedPolicies.add(criteria.getSelection());
      
      if (criteria.getAdditionalSelections() != null)
      {
         selectedPolicies.addAll(criteria.getAdditionalSelections());
      }

      // This name must match the endOperation in the callback. The pending count decides when the
      // search completes.
      beginOperation("EnumerateUserPoliciesByUser");
      
      PolicyPlugin.taskQueue.enumerateUserPoliciesByUser(this,
                               0,
                               0,
                               selectedPolicies);
   }

   public void registerCallbacks()
   {
      registerCallback(67, 
                                (short) 17, 
                                "EnumerateUserPoliciesByUserCompleted");
   }

   public void EnumerateUserPoliciesByUserCompleted(ReplyMessage r) 
   {
      endOperation("EnumerateUserPoliciesByUser");

      Vector user = new Vector();
      Result rc = PolicyPlugin.taskQueue.EnumerateUserPoliciesByUser_R(r, user);
      if (rc.isSuccess())
      {
    	
         // The synthetic entry is added once per document, only when at least one policy came
         // back, and ahead of the real results. Its id has value 0 and type 403.
         if (user.size() > 0 && resultantPolicyCreated == false)
         {
            PolicyPlugin.getInstance();
			String policyName = new String(PolicyPlugin.getString("Resultant_Policy"));
            resultantPolicyCreated = true;
            DataValue item = new DataValue(null, policyName, null, (short)0);
            
         
            ObjectId policyID = new ObjectId(0L);
            policyID.setType((short)403);
            item.setId(policyID);
            Policy policy = new Policy();
            policy.setName(policyName);
            policy.setId(policyID);

            SearchResultItem searchItem = new SearchResultItem(criteria, new PolicyEntryView(policy), item );
		 	
         
            Vector items = new Vector();
            items.add(searchItem);
            criteria.addResults(items);
         }
         criteria.addResults(toSearchResults(user));
      }
      else
      {
         PolicyPlugin.sendMessage(ResultCodes.SEARCH_FAILED, rc.code,"Policy_Could_Not_Search");
      }
      // Completion runs only when no operation is pending, and it is reached after a failure too.
      if (getPendingOperationCount() == 0)
      {
         criteria.searchCompleted();
         showProgress(false);
      }
   }
   
   protected Vector toSearchResults(Vector results)
   {
      // Capacity is the result count, or 1 for an empty reply. Every element must be a Policy.
      Vector searchResults = new Vector(((results.size() > 0) ? results.size(): 1));
      for (Enumeration i = results.elements(); i.hasMoreElements();)
      {
    	  Policy policy = (Policy) i.nextElement();
         DataValue item = new DataValue(null, policy.getName(), null, (short)0);
         item.setId(policy.getId());
         SearchResultItem searchItem = new SearchResultItem(criteria, new PolicyEntryView(policy), item );
         searchResults.add(searchItem);
      }

      return searchResults;
   }

}
