/*
 * Holds the server list behind the evaluator panel's servers table and rebuilds the table whenever
 * the list is replaced. setItems pairs each server with its evaluator from the session, then
 * enables add-all only when the new list has servers.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.util.Enumeration;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.LMS.LmsEvaluator;
import com.pelvaro.ima.Ext.LMS.LmsServer;

class ItemList
{
  Vector items;
  private final LmsEvaluatorPanel owner;

  public ItemList(LmsEvaluatorPanel owner, Vector items)
  {
    this.owner = owner;
    this.items = new Vector();
    this.items = items;
  }

  public ItemList(LmsEvaluatorPanel owner)
  {
    this.owner = owner;
    this.items = new Vector();
  }

  public Vector getItems()
  {
    return this.items;
  }

  public void setItems(Vector items)
  {
    LmsEvaluatorPanel.getServersTable(this.owner).removeAllRows();
    this.items = items;
    int count = this.items.size();
    for (int i = 0; i < count; i++)
    {
      LmsServer server = (LmsServer)this.items.elementAt(i);
      ObjectId evaluatorId = server.getEvaluatorId();
      LmsEvaluator evaluator;
      // A missing or zero evaluator id maps to the owner's none evaluator.
      if ((evaluatorId == null) || (evaluatorId.value == 0L))
      {
        evaluator = LmsEvaluatorPanel.getNoneEvaluator(this.owner);
      }
      else
      {
        Vector evaluators = this.owner.session.getEvaluators();
        evaluator = LmsEvaluatorPanel.getNoneEvaluator(this.owner);
        // This is a linear scan. With no matching id the none evaluator stays, and if several
        // evaluators match, the last one wins. Example: id 7 among evaluators 3 and 7 picks the
        // second, while id 9 keeps none.
        for (Enumeration enumeration = evaluators.elements(); enumeration.hasMoreElements(); )
        {
          LmsEvaluator candidate = (LmsEvaluator)enumeration.nextElement();
          if (candidate.getId().value == evaluatorId.value)
            evaluator = candidate;
        }
      }
      LmsEvaluatorPanel.getServersTable(this.owner).addRow(new SelectedRow(server, evaluator));
    }
    if (getCount() > 0)
    {
    }
    LmsEvaluatorPanel.getAddAllButton(this.owner).setEnabled(getCount() > 0);
  }

  public int getCount()
  {
    return this.items != null ? this.items.size() : 0;
  }
}
