/*
 * Keeps the servers shown in the server panel's table and rebuilds that table on each setItems,
 * pairing every server with its evaluator from the session. Add-all is switched off before the
 * rebuild and back on only when the new list is non-empty.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.util.Enumeration;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.LMS.LmsEvaluator;
import com.pelvaro.ima.Ext.LMS.LmsServer;

class ItemList2
{
  Vector items;
  private final LmsServersPanel owner;

  public ItemList2(LmsServersPanel owner, Vector items)
  {
    this.owner = owner;
    this.items = new Vector();
    this.items = items;
  }

  public ItemList2(LmsServersPanel owner)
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
    LmsServersPanel.getServersTable(this.owner).removeAllRows();
    LmsServersPanel.getAddAllButton(this.owner).setEnabled(false);
    this.items = items;
    int count = this.items.size();
    for (int i = 0; i < count; i++)
    {
      LmsServer server = (LmsServer)this.items.elementAt(i);
      ObjectId evaluatorId = server.getEvaluatorId();
      LmsEvaluator evaluator;
      // A null or zero id means no evaluator, so the owner's none evaluator is used.
      if ((evaluatorId == null) || (evaluatorId.value == 0L))
      {
        evaluator = LmsServersPanel.getNoneEvaluator(this.owner);
      }
      else
      {
        Vector evaluators = this.owner.session.getEvaluators();
        evaluator = LmsServersPanel.getNoneEvaluator(this.owner);
        // The last evaluator whose id matches wins; with no match, the none evaluator set just
        // above remains.
        for (Enumeration enumeration = evaluators.elements(); enumeration.hasMoreElements(); )
        {
          LmsEvaluator candidate = (LmsEvaluator)enumeration.nextElement();
          if (candidate.getId().value == evaluatorId.value)
            evaluator = candidate;
        }
      }
      LmsServersPanel.getServersTable(this.owner).addRow(new SelectedRow(server, evaluator));
    }
    if (getCount() > 0)
      LmsServersPanel.getAddAllButton(this.owner).setEnabled(true);
  }

  public int getCount()
  {
    return this.items != null ? this.items.size() : 0;
  }
}
