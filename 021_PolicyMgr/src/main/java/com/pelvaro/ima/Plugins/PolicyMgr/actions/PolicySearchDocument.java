/*
 * Runs one policy search for a search session. It builds the request list from the session's query
 * and earlier matches, then sends an enumeration request. It turns the reply into bound result
 * items for the session, adding a resultant-policy item the first time a reply has results. Static
 * helpers supply the search-type field and the handler that creates these documents.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.FieldDescriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.WidgetBinding;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.callbacks.SearchSession;
import com.pelvaro.ima.Ext.Framework.callbacks.SearchSource;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.ResultCodes;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyTableRow;

import java.util.Enumeration;
import java.util.Vector;

public class PolicySearchDocument extends BaseDocument
{

   /**
    * Static, so it is shared by every search: each refresh replaces it, and getSelectedPolicies
    * returns the latest list.
    */
   protected static Vector selectedPolicies;
   public static FieldDescriptor createSearchTypeField() 
   {

      PolicyTableRow.getColumnNames();
      String[] searchIn = {"XXXXXXX", "XXXXXXX", "XXXXXXX"};
      PolicyPlugin.getInstance();
      // Field kind 2, labelled from the Search_Type resource and shown in the plugin's search
      // panel.
      FieldDescriptor field = new FieldDescriptor(2, 
                                              PolicyPlugin.getString("Search_Type"), PolicyPlugin.searchPanel);

      field.setOrder(111);
      
      return field;
   }
   
   public static SearchSource createSearchHandler() 
   {
   	return new SearchRequestHandler();
   }

   public static Vector getSelectedPolicies() {
	return selectedPolicies;
	}
   
   
   protected SearchSession criteria;
   /**
    * Ensures the resultant-policy item is built at most once per document.
    */
   protected boolean resultantPolicyCreated = false;
   
   public PolicySearchDocument(SearchSession criteria)
   {
      super(null);

      this.criteria = criteria;
   }

   public void refresh()
   {
      // With no query, the search ends at once and nothing is sent.
      if (criteria.getQuery() == null)
      {
         criteria.searchCompleted();
         return;
      }

      setServiceBusy(true);
      selectedPolicies = new Vector();
      // The query goes first, followed by any matches already in the session.
      selectedPolicies.add(criteria.getQuery());
      
      if (criteria.getMatches() != null)
      {
         selectedPolicies.addAll(criteria.getMatches());
      }

      // Counted so the completion can tell when all requests are answered; decremented first thing
      // in the reply handler.
      increment("EnumerateUserPoliciesByUser");
      
      PolicyPlugin.taskQueue.enumerateUserPoliciesByUser(this,
                               0,
                               0,
                               selectedPolicies);
   }

   public void registerCallbacks()
   {
      createMapping(67, 
                                (short) 17, 
                                "EnumerateUserPoliciesByUserCompleted");
   }

   public void EnumerateUserPoliciesByUserCompleted(ImaEvent r) 
   {
      decrement("EnumerateUserPoliciesByUser");

      Vector user = new Vector();
      OperationResult rc = PolicyPlugin.taskQueue.EnumerateUserPoliciesByUser_R(r, user);
      if (rc.isSuccess())
      {
    	
         // Only the first successful reply with at least one result builds the resultant-policy
         // item, whose ID has value 0 and mid 403.
         if (user.size() > 0 && resultantPolicyCreated == false)
         {
            PolicyPlugin.getInstance();
			String policyName = new String(PolicyPlugin.getString("Resultant_Policy"));
            resultantPolicyCreated = true;
            ResourceTreeNode item = new ResourceTreeNode(null, policyName, null, (short)0);
            
         
            HexId policyID = new HexId(0L);
            policyID.setMid((short)403);
            item.setTypeValue(policyID);
            PolicyBaseDetails policy = new PolicyBaseDetails();
            policy.setName(policyName);
            policy.setPolicyObject(policyID);

            // The binding ties the session, a row built from the placeholder policy and its tree
            // node.
            WidgetBinding searchItem = new WidgetBinding(criteria, new PolicyEntryView(policy), item );
		 	
         
            Vector items = new Vector();
            items.add(searchItem);
            criteria.setMatches(items);
         }
         criteria.setMatches(toSearchResults(user));
      }
      else
      {
         // A failed reply reports the error, and the search still ends below if nothing else is
         // pending.
         PolicyPlugin.sendMessage(ResultCodes.CODE_7, rc.value,"Policy_Could_Not_Search");
      }
      // The session completes and the busy state clears only when getTotalCount reports no
      // outstanding counted requests.
      if (getTotalCount() == 0)
      {
         criteria.searchCompleted();
         setServiceBusy(false);
      }
   }
   
   protected Vector toSearchResults(Vector results)
   {
      // Capacity is the result count, or 1 for an empty reply. Every element must be a PolicyBaseDetails.
      Vector searchResults = new Vector(((results.size() > 0) ? results.size(): 1));
      for (Enumeration i = results.elements(); i.hasMoreElements();)
      {
    	  PolicyBaseDetails policy = (PolicyBaseDetails) i.nextElement();
         // Each result gets a tree node named after the policy and carrying its object ID, bound
         // together with a row view of the same policy.
         ResourceTreeNode item = new ResourceTreeNode(null, policy.getName(), null, (short)0);
         item.setTypeValue(policy.getPolicyObject());
         WidgetBinding searchItem = new WidgetBinding(criteria, new PolicyEntryView(policy), item );
         searchResults.add(searchItem);
      }

      return searchResults;
   }

   /** A search document has no views. */
   protected void setupViews()
   {
   }

   protected void onActivate()
   {
   }

}
