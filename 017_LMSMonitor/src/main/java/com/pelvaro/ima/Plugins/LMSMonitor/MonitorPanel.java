/*
 * Swing panel that requests a load-monitoring object, shows it as a vertical list of
 * LoadMonitorPanel rows and keeps those rows fed with periodic samples. loadFromNode or
 * loadFromObject derive an object type and target handle and send a load request with this panel
 * as payload. handleLoadReply decodes a rule set, group or collection from the reply, displays it
 * and adds the panel to a SamplingThread that every instance shares through static fields.
 * sendRequest asks for a sample under a fresh request id, and applyUpdate writes the sampled
 * values into the listed items, marks items the sample skipped with -1 and repaints the rows. Tab
 * events and change notifications detach the panel from the sampler, clear the view or reload it.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.LMS.LoadCollection;
import com.pelvaro.ima.Ext.LMS.LoadGroup;
import com.pelvaro.ima.Ext.LMS.LoadItem;
import com.pelvaro.ima.Ext.LMS.Rule;
import com.pelvaro.ima.Ext.LMS.Evaluator;
import com.pelvaro.ima.Ext.LMSRules.RuleBase;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class MonitorPanel extends JPanel implements StringEventListener, TabListener {

  /**
   * Id of the latest sample request, taken from nextId by sendRequest and exposed through
   * handleLoadTaskId.
   */
  private short requestId;
  /**
   * Kind of object monitored: 3 when the handle mid or node value key is 12, 4 for 9 or 25, and -1
   * otherwise, which suppresses the load request; sendRequest also handles 1.
   */
  private short objectType;
  /**
   * Handle of the monitored object, written into load and sample requests and matched by
   * isAffected; clearView resets it to null.
   */
  private HexId targetId = null;
  private LMSMonitorPlugin context; // parent context

  protected ResourceBundle bundle = null;
  protected JScrollPane scrollPane;
  protected Box listBox;
  /**
   * Single sampling thread shared by every panel; startUpdates creates it and onSelect shuts it
   * down once its last task is removed.
   */
  static SamplingThread updater = null;
  /**
   * Sampling period in seconds handed to a newly created thread; setRefreshInterval also pushes
   * changes to a running one.
   */
  static short refreshInterval = 60;

  /**
   * (short) 32768 wraps to -32768, so the shared counter starts at the lowest short value.
   */
  static short idCounter = (short) 32768;

  protected ResourceTreeNode currentSelection;
  protected LoadItem selected = null;

  /**
   * Trace: from -32768 the first call returns -32767; when the counter is -1 the call returns 0,
   * and the next call resets it and returns -32768, so ids stay between -32768 and 0. The counter
   * is static, so all panels draw from one sequence.
   */
  public short nextId() {
    // ids wrap back to the lowest short value after zero
    if (idCounter++ == 0) idCounter = (short) 32768;
    return idCounter;
  }

  /**
   * Stays 0 until a load reply has been displayed successfully; onTabClosed reloads only while it
   * is still 0.
   */
  private int suspendFlag = 0;
  public int handleLoadRequestFlag() {
    return suspendFlag;
  }
  public void handleLoadRequestFlag(int i) {
    suspendFlag = i;
  }
  /**
   * Frame passed to createPanelTab, read back by frameOf.
   */
  private ComponentItem hostFrame;
  protected short pendingMode;
  /**
   * Items that currently have a row in listBox; applyUpdate, isAffected and refreshAll walk it,
   * and clearView empties it.
   */
  protected Vector items;

  public short handleLoadTaskId() {
    return requestId;
  }

  /**
   * context is assigned first because initialize reads the resource bundle from it; the load
   * request is sent only when update is true.
   */
  public MonitorPanel(LMSMonitorPlugin context, ResourceTreeNode tab, boolean update) {
    this.context = context;
    initialize();
    if (update) loadFromNode(tab);
  }

  /**
   * Same as the node constructor, but when load is true the target is derived from the item's
   * handle.
   */
  public MonitorPanel(LMSMonitorPlugin context, LoadItem item, boolean load) {
    this.context = context;
    initialize();
    if (load) loadFromObject(item);

  }

  /**
   * Called by both constructors; gives the panel an empty items list and a fresh scrollable row
   * box.
   */
  public void initialize() {

    bundle = context.getResourceBundle();
    items = new Vector(1);
    buildUI();

  }

  void buildUI() {

    setPreferredSize(new Dimension(400, 450));

    setLayout(new BorderLayout());

    // Rows are stacked top to bottom inside the scroll pane; displayObject and handleLoadReply add
    // to this box.
    listBox = Box.createVerticalBox();

    scrollPane = new JScrollPane(listBox);
    FocusFreeScrollPane.disableScrollBarFocus(scrollPane);
    add(scrollPane, BorderLayout.CENTER);

  }

  public LoadItem getSelected() {
    return selected;
  }

  /**
   * Records the item as the selection even when it is null, in which case nothing is shown. Any
   * object type except 4 gets a row for the item itself, built with true, followed by one row
   * built with false for each child; for type 4 the item gets no row of its own and only its
   * children are listed.
   */
  void displayObject(LoadItem item) {

    selected = item;
    if (item == null) return;

    if (objectType != 4) {
      String title = item.getName();
      LoadMonitorPanel panel = new LoadMonitorPanel(item, this, true);
      listBox.add(title, panel);
      items.addElement(item);
    } else {
      // For type 4 the evaluators are sorted by MonitorNameComparator and written back into the
      // same Vector, so the order returned by getEvaluators changes in place.
      Vector evaluators = item.getEvaluators();
      if (evaluators != null) {
        MonitorNameComparator sorter = new MonitorNameComparator(this);
        Object[] evArray = evaluators.toArray();
        Arrays.sort(evArray, sorter);
        evaluators.removeAllElements();
        for (int i=0; i<evArray.length; i++) {
          evaluators.addElement(evArray[i]);
        }
      }
    }

    if (item.hasChildren()) {

      Enumeration kids = item.children();

      if (kids != null) {
        while (kids.hasMoreElements()) {
          LoadItem kid = (LoadItem) kids.nextElement();
          LoadMonitorPanel panel = new LoadMonitorPanel(kid, this, false);
          listBox.add(kid.getName(), panel);
          items.addElement(kid);
        }
      }

    }

    // Scrolling by line or by block moves exactly one row height.
    if (scrollPane != null) {
      JScrollBar scrollBar = scrollPane.getVerticalScrollBar();
      if (scrollBar != null) {
        scrollBar.setUnitIncrement(LoadMonitorPanel.getPreferredHeight());
        scrollBar.setBlockIncrement(LoadMonitorPanel.getPreferredHeight());
      }
    }

    int count = listBox.getComponentCount();

    if (count > 0) {

      // The first row's size is zero until it has been laid out; once known, the panel height is
      // rows times row height plus 40, e.g. 5 rows of 60 pixels give 340.
      Dimension size = listBox.getComponent(0).getSize();
      if (size.width > 0 && size.height > 0) {
        setSize(new Dimension(size.width, size.height * count + 40));
      }

    }

    validate();

  }

  /**
   * Checks value keys 12, 9 and 25 in that order, the first present one setting type and target,
   * then sends a request of the object type short and the target handle with this panel as
   * payload. Returns the send result, or failure when the node is null or carries none of the
   * keys.
   */
  OperationResult loadFromNode(ResourceTreeNode tab) {

    OperationResult result = new OperationResult(OperationResult.IMA_RESULT_FAILURE);

    // Stored before the null check, so a null node also clears it; reloadIfEvaluatorChanged and
    // refreshIfAffected prefer this node over selected when reloading.
    currentSelection = tab;

    if (tab != null) {

      if (tab.hasValue((short) 12)) {

        objectType = 3;
        targetId = currentSelection.findValue((short) 12);

      } else if (tab.hasValue((short) 9)) {

        objectType = 4;
        targetId = currentSelection.findValue((short) 9);

      } else if (tab.hasValue((short) 25)) {

        objectType = 4;
        targetId = currentSelection.findValue((short) 25);

      } else {
        objectType = -1;
      }

      if (objectType != -1) {

        CommandBuffer req = new CommandBuffer();

        req.writeShort(objectType);
        req.writePayload(targetId);

        ImaEvent msg = context.createMessageWithHandler((short) 17, (short) -32743, req, context);
        msg.setPayload(this);
        result = new OperationResult(context.sendEvent(msg));

      }

    }

    return result;

  }

  /**
   * Like loadFromNode, but maps the item's handle mid to a type: 9 or 25 give 4, 12 gives 3, and
   * anything else sends nothing and returns failure. selected is set before the request goes out;
   * a null item returns failure.
   */
  OperationResult loadFromObject(LoadItem item) {

    OperationResult result = new OperationResult(OperationResult.IMA_RESULT_FAILURE);

    if (item != null) {

      selected = item;

      String title = item.getName();
      targetId = item.getHandle();

      switch (targetId.getMid()) {
        case 9:
        case 25:
          objectType = 4;
          break;
        case 12:
          objectType = 3;
          break;
        default:
          objectType = -1;
          break;
      }

      if (objectType != -1) {

        CommandBuffer req = new CommandBuffer();

        req.writeShort(objectType);
        req.writePayload(targetId);

        ImaEvent msg = context.createMessageWithHandler((short) 17, (short) -32743, req, context);
        msg.setPayload(this);
        result = new OperationResult(context.sendEvent(msg));

      }

    }

    return result;

  }

  /**
   * Status 0 reads a result and, on success, a type short: 1 is a rule set, 3 a group id plus a
   * member count, 4 a collection; other types decode nothing. Status 2 becomes a timeout. Failure
   * text or a missing item adds a label instead of rows; a decoded item is displayed, added to the
   * sampler and recorded in the load flag. Returns the result read from the reply, or failure when
   * no item was produced.
   */
  public OperationResult handleLoadReply(ImaEvent msg) {

    OperationResult result = new OperationResult(OperationResult.IMA_RESULT_FAILURE);

    int type;
    String failureString = null;
    int status = msg.getStatus();
    int groupId;
    Object item = null;

    if (status == 0) {

      // A reply shorter than expected throws ArrayIndexOutOfBoundsException, which is swallowed;
      // item stays null and the generic failure label is shown.
      try {

        result = msg.readBfValue();

        if (result.value == OperationResult.IMA_RESULT_SUCCESS) {

          type = msg.readShort();

          switch (type) {
            case 1:
              item = readRuleSet(msg);
              break;
            case 3:
              groupId = msg.readInt();
              // The count is read even when unused; a count of zero or less yields no group and so
              // the generic failure label.
              if (msg.readInt() > 0) {
                item = readGroup(groupId, msg);
              }
              break;
            case 4:
              item = readCollection(msg);
              break;
          }

        } else {
          // The failing result is appended to the localized text after a colon.
          failureString = context.getLocalizedString("MONLOADOBJFAILURE") + ":" + result;
        }
      } catch (ArrayIndexOutOfBoundsException ex) {

      }

    } else if (status == 2) {
      result = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
      failureString = context.getLocalizedString("MONLOADOBJFAILURE") + ":" + result;
    }

    // A status other than 0 or 2 sets neither failure text nor an item, so it falls to the generic
    // failure label.
    if (failureString != null) {

      listBox.add(new JLabel(failureString));

    } else if (item == null) {

      failureString = context.getLocalizedString("MONLOADOBJFAILURE");
      listBox.add(new JLabel(failureString));
      result = new OperationResult(OperationResult.IMA_RESULT_FAILURE);

    } else {

      displayObject((LoadItem) item);
      startUpdates();

      // Setting the flag to 1 stops onTabClosed from issuing another load for this panel.
      handleLoadRequestFlag(1);

    }

    return result;

  }

  /**
   * Reads title, id and description, then a count of rule entries, each a class name, an id and a
   * flag short. Each entry's fields are read before its class is loaded, so a skipped entry leaves
   * the message positioned at the next one. A truncated message or an OutOfMemoryError returns
   * null instead of a partial rule set.
   */
  Evaluator readRuleSet(ImaEvent msg) {

    String className;
    HexId ruleId;
    Evaluator result = null;

    try {

      String title = msg.readString();
      HexId ruleSetId = msg.readBoValue();
      String description = msg.readString();

      Evaluator ruleSet = new Evaluator(title, ruleSetId, description);

      result = ruleSet;

      int active = 0;

      int ruleCount = msg.readInt();

      for (int i=0; i<ruleCount; i++) {

        className = msg.readString();
        ruleId = msg.readBoValue();

        active = msg.readShort();

        // rules are loaded by class name from the rules package

        RuleBase rule = null;

        try {

          // The class name from the message is resolved in the LMSRules package and created
          // through its no-argument constructor; a missing or non-instantiable class skips that
          // entry.
          rule = (RuleBase) Class.forName("com.pelvaro.ima.Ext.LMSRules." + className).newInstance();
          rule.setArgument(className);
          rule.localizeName();

          // Entries whose flag is 1 are instantiated but not added.
          if (active != 1) {

            ruleSet.addRule(rule);

          }

        } catch (ClassNotFoundException ex) {
          continue;

        } catch (InstantiationException ex) {
          continue;

        } catch (IllegalAccessException ex) {
          continue;

        }

      }

    } catch (ArrayIndexOutOfBoundsException ex) {
      result = null;
    } catch (OutOfMemoryError ex) {
      result = null;
    }

    return result;

  }

  /**
   * Reads title, handle and class name; only a handle with mid 12 produces a group, numbered with
   * groupId, and any other mid returns null without reading members. Each member is a name, a
   * handle and a flag short; the name is loaded as a rule class and added unless the flag is 1. A
   * null pointer or truncated member list prints the stack trace and returns null.
   */
  LoadItem readGroup(int groupId, ImaEvent msg) {

    LoadGroup group = null;

    int level = 0;
    int groupType;

    // These header reads and the member count sit outside the try, so a truncated header reaches
    // the catch in handleLoadReply instead.
    String title = msg.readString();
    HexId groupHandle = msg.readBoValue();

    groupType = groupHandle.getMid();

    String className = msg.readString();

    switch (groupType) {

      case 12:

        group = new LoadGroup(groupHandle, title);

        group.setNumber(groupId);

        level = 0;

        break;

    }

    if (group != null) {

      int len =  msg.readInt();

      try {

        for (int i=0; i<len; i++) {

          // instantiate and load rules

          title = msg.readString();
          HexId handle = msg.readBoValue();

          int req = msg.readShort();

          LoadItem item = null;
          RuleBase rule = null;

          if (level != 0) {

            item = new LoadGroup(handle, title);

          } else {

            try {

              rule = (RuleBase) Class.forName("com.pelvaro.ima.Ext.LMSRules." + title).newInstance();
              rule.setArgument(title);
              rule.localizeName();

              if (req != 1) {
                item = rule;
              }

            } catch (ClassNotFoundException ex) {
              continue;
            } catch (InstantiationException ex) {
              continue;
            } catch (IllegalAccessException ex) {
              continue;
            }

          }

          if (item != null) {
            group.addMember(item);
          }

        }

      } catch (NullPointerException ex) {
        ex.printStackTrace();
        group = null;
      } catch (ArrayIndexOutOfBoundsException ex) {
        ex.printStackTrace();
        group = null;
      }

    }

    return group;

  }

  /**
   * Reads handle, title and a group count, then per group a handle, server name, server count and
   * status text. A null name becomes an empty string, a handle whose value is 0 marks the group
   * unavailable, and the server count becomes the group number. Nothing is caught here, so a
   * truncated message is handled by the caller's catch.
   */
  LoadCollection readCollection(ImaEvent msg) {

    LoadCollection result = null;

    HexId collectionHandle = msg.readBoValue();

    String title = msg.readString();

    // instantiate a collection

    LoadCollection collection = new LoadCollection(title);
    result = collection;

    // populate collection with groups

    String serverName;

    // detailed group information

    int groupCount = msg.readInt();

    for (int i=0; i<groupCount; i++) {

      HexId groupHandle = msg.readBoValue();

      serverName = msg.readString();

      if (serverName == null) {
        serverName = "";
      }

      int serverCount = msg.readInt();
      String status = msg.readString();

      LoadGroup group = new LoadGroup(groupHandle, serverName);

      if (groupHandle.value == 0) {

        group.setAvailable(false);

      }

      group.setStatusText(status);

      group.setNumber(serverCount);

      collection.addGroup(group);

    }

    return result;

  }

  /**
   * Removes every row and item, forgets the target and detaches from the sampler; selected and
   * currentSelection are kept so a reload can follow.
   */
  void clearView() {

    listBox.removeAll();
    items.removeAllElements();

    targetId = null;

    onSelect(null);

  }

  /**
   * Sends shorts for a new request id, the object type and a hierarchy flag, then the target
   * handle, with the data type as extra info. The flag is 1 for types 3 and 1 and 0 otherwise;
   * only type 3 replaces the default data type, reading it from the item, which must then be a
   * LoadGroup.
   */
  public OperationResult sendRequest(LoadItem item) {

    OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

    int dataType = -2147483647;
    int hierarchy = 0;

    switch (objectType) {
      case 3:
        LoadGroup serviceGroup = (LoadGroup) item;
        dataType = serviceGroup.getDataType();
        // falls through: servers also request the hierarchy
      case 1:
        hierarchy = 1;
        break;
      case 4:
        hierarchy = 0;
    }

    requestId = nextId();

    CommandBuffer req = new CommandBuffer();

    req.writeShort(requestId);
    req.writeShort(objectType);
    req.writeShort((short)hierarchy);
    req.writePayload(targetId);

    // Registered under the new id before the message is sent, so the handler is in place before
    // any reply can come back.
    context.registerHandler(requestId, this);

    ImaEvent msg = context.createMessageWithHandler((short) 17, (short) -32766, req, context);

    msg.setExtraInfo(dataType);

    msg.setPayload(this);
    result = new OperationResult(context.sendEvent(msg));

    return result;

  }

  /**
   * Every listed item starts in a snapshot list and leaves it when the sample sets its value;
   * those left get -1. Type 1 updates an Evaluator selection only when its id matches, type 3
   * writes each server value into the selection and finds children by sequence, type 4 updates
   * children by rule id. With data type 1, child values in types 1 and 3 are multiplied by 100, so
   * 37 is stored as 3700. An unknown type or non-matching id marks every item -1.
   */
  public void applyUpdate(short dataType, short sampleType, ImaEvent msg) {

    int i, x, childCount;
    int serverCount;
    HexId objectId;
    int recentValue;
    LoadItem child;
    boolean refresh = false;
    int active = 0;


    // Items not updated by this sample are marked with -1 and the
    // display is refreshed later.

    Vector snapshots = new Vector(items.size());

    Enumeration e = items.elements();
    while (e.hasMoreElements()) {
      snapshots.addElement(e.nextElement());
    }

    // A truncated sample throws out of the switch and is swallowed, skipping both the -1 marking
    // and the repaint.
    try {

      switch (sampleType) {

        case 1:

          objectId = msg.readBoValue();

          recentValue = msg.readInt();

          if (selected instanceof Evaluator && objectId.equals(((Evaluator) selected).getId())) {

            selected.setValue(recentValue);
            snapshots.removeElement((Evaluator) selected);

            if (dataType == 1) {

              childCount = msg.readInt();

              for (i=0; i<childCount; i++) {

                objectId = msg.readBoValue();

                recentValue = msg.readInt();

                child = (Rule) selected.findChild(objectId);

                if (child != null) {
                  child.setValue(recentValue * 100);
                  snapshots.removeElement((Rule) child);
                  // active records whether any updated child is active with a non-zero value; it
                  // triggers the status pass below.
                  active |= (child.isActive() && recentValue != 0) ? 1 : 0;
                }

              }

            }

            refresh = true;

          }

          break;

        case 3:

          serverCount = msg.readInt();

          for (i=0; i<serverCount; i++) {

            objectId = msg.readBoValue();

            recentValue = msg.readInt();

            // The server id is not compared; each entry overwrites the selection's value, so with
            // values 10 then 20 the selection ends at 20.
            selected.setValue(recentValue);
            snapshots.removeElement(selected);

            refresh = true;

            if (dataType == 1) {

              childCount = msg.readInt();
              int sequence = 0;

              for (x=0; x<childCount; x++) {

                sequence = msg.readInt();
                recentValue = msg.readInt();

                child = selected.findChildBySequence(sequence);

                if (child != null) {
                  child.setValue(recentValue * 100);
                  snapshots.removeElement(child);
                  active |= (child.isActive() && recentValue != 0) ? 1 : 0;
                }

              }

            }

          }

          break;

        case 4:

          objectId = msg.readBoValue();

          childCount = msg.readInt();

          HexId ruleId = null;

          for (i=0; i<childCount; i++) {

            ruleId = msg.readBoValue();

            recentValue = msg.readInt();

            child = selected.findChild(ruleId);

            if (child != null) {
              child.setValue(recentValue);
              snapshots.removeElement(child);
              refresh = true;
              active |= (child.isActive() && recentValue != 0) ? 1 : 0;
            }

          }

          break;

        default:
          break;

      }

      if (snapshots.size() > 0) {

        e = snapshots.elements();

        refresh = true;

        while (e.hasMoreElements()) {

          child = (LoadItem) e.nextElement();

          child.setValue(-1);

        }

      }

      // When some updated child was active and non-zero, every Rule child of the selection that is
      // not active gets status -2.
      if (active != 0) {

        // We need to refresh collection state according to member activities

        e = selected.children();

        while (e.hasMoreElements()) {

          child = (LoadItem) e.nextElement();

          if (child instanceof Rule) {
            if (!child.isActive()) {
              child.setStatus(-2);
            }
          }

        }

      }

      // Only the row panels in listBox are refreshed; a failure label is skipped.
      if (refresh) {

        int count = listBox.getComponentCount();
        LoadMonitorPanel current;

        for (i=0; i<count; i++) {
          if (!(listBox.getComponent(i) instanceof LoadMonitorPanel)) continue;
          current = (LoadMonitorPanel) listBox.getComponent(i);
          current.refresh();
        }

      }

    } catch (ArrayIndexOutOfBoundsException ex) {

    }

  }

  /**
   * Applies only to a group view whose selection is a LoadGroup; when the group's evaluator handle
   * equals the given one, the view is cleared and reloaded from the tree node if known, otherwise
   * from selected.
   */
  public void reloadIfEvaluatorChanged(HexId handle) {

    if ((objectType == 3)
          && (selected != null)
          && (selected instanceof LoadGroup)) {

        HexId methodId = ((LoadGroup) selected).getEvaluatorHandle();

        if ((methodId != null) && (methodId.equals(handle))) {

          clearView();

          if (currentSelection != null) {
            loadFromNode(currentSelection);
          } else {
            loadFromObject(selected);
          }

        }

    }

  }

  /**
   * Same clear-and-reload as reloadIfEvaluatorChanged, triggered when isAffected reports that the
   * change touches this view.
   */
  public void refreshIfAffected(HexId modelType, HexId parentId, HexId[] objectIds) {

    if (isAffected(modelType, parentId, objectIds)) {

      clearView();

      if (currentSelection != null) {
        loadFromNode(currentSelection);
      } else {
        loadFromObject(selected);
      }

    }

  }

  /**
   * Deletions only clear the view; nothing is reloaded.
   */
  public void onObjectsDeleted(HexId parentId, HexId[] objectIds) {
    if (isAffected(new HexId(0L), parentId, objectIds)) {
      clearView();
    }
  }

  /**
   * A parent value of 0 means the ids are the changed objects: a mid-12 target matches when the
   * first id equals the selection's handle, a mid-25 target when any id equals a listed item's
   * handle, e.g. items A and B with ids [B] gives true. Otherwise the view is affected when the
   * parent is the target. parentId must not be null, and with a zero parent targetId must be set.
   */
  public boolean isAffected(HexId modelType, HexId parentId, HexId[] objectIds) {

    boolean result = false;
    int count = 0;

    if (objectIds != null) {
      count = objectIds.length;
    }

    if (parentId.value == 0) {

      if (targetId.getMid() == 12
        && selected != null
        && selected.getHandle().equals(objectIds[0])) {

        result = true;

      } else if (targetId.getMid() == 25) {

        Enumeration e = items.elements();

        while (e.hasMoreElements()) {

          LoadItem current = (LoadItem) e.nextElement();

          for (int i=0; i<count; i++) {

            if (current.getHandle().equals(objectIds[i])) {
              result = true;
              break;
            }
          }

        }

      }

    } else if (parentId.equals(targetId)) {

      result = true;

    }

    return result;

  }

  public LMSMonitorPlugin getContext() {
    return context;
  }

  /**
   * Remove this instance from the SamplingThread, and destroy the thread if
   * there are no more tasks.
   */
  public void onSelect(String stepId) {
    if (updater != null) {
      if (updater.removeTask(this) == 0) {
        updater.shutdown();
        // Clearing the field makes the next startUpdates create and start a new thread.
        updater = null;
      }
    }
  }

  public void onDelete(String stepId) {

  }

  public void onAdd(String stepId) {
  }

  public void onRename(String stepId) {

  }

  /**
   * Static, so the interval applies to every panel.
   */
  static public void setRefreshInterval(short interval) {
    refreshInterval = interval;
    if (updater != null) updater.setIntervalSeconds(interval);
  }

  /** Starts the SamplingThread if needed and adds this panel to its tasks. */
  public void startUpdates() {
    if (updater == null) {
      updater = new SamplingThread(refreshInterval);
      updater.start();
    }
    updater.addTask(this);
  }

  /** Return the sampling thread's tasks, or null when it is not running. */
  public static Vector getPendingUpdates() {
    Vector result = null;
    if (updater != null) result = updater.getTasks();
    return result;
  }

  /**
   * Clears the history of every listed item, then repaints each row panel, skipping any component
   * that is not a row.
   */
  public void refreshAll() {

    if (items != null) {
      Enumeration e = items.elements();
      while (e.hasMoreElements()) {
        LoadItem item = (LoadItem) e.nextElement();
        item.clearHistory();
      }

      int count = listBox.getComponentCount();
      LoadMonitorPanel current;

      for (int i=0; i<count; i++) {
        if (!(listBox.getComponent(i) instanceof LoadMonitorPanel)) continue;
        current = (LoadMonitorPanel) listBox.getComponent(i);
        current.refresh();
      }

    }

  }

  /**
   * Keeps the frame for frameOf and returns a command handler constructed with this panel.
   */
  public InputBinding createPanelTab(ComponentItem f) {
    this.hostFrame = f;
    return new MonitorCommandHandler(this, 48);
  }

  public void tabCreated(String tabId, ResourceTreeNode panelNode) {
  }

  /**
   * Switching tabs detaches this panel from the sampler and asks the plugin to clear its active
   * monitor.
   */
  public void onTabSelected(String tabId, ResourceTreeNode panelNode) {
    onSelect(tabId);
    context.clearActiveMonitor(this);
  }

  /**
   * Reloads from the node only if no load has completed yet, then restores the monitor menu's
   * enabled state from the plugin, undoing the disable done in canCloseTab.
   */
  public void onTabClosed(String tabId, ResourceTreeNode panelNode) {
    if (handleLoadRequestFlag() == 0) {
      loadFromNode(panelNode);
    }
    BaseAction command = context.getControls().getMonitorMenu();
    if (command != null) command.setEnabled(context.isEnabled());
  }

  /**
   * Always allows closing, but first disables the monitor menu; onTabClosed enables it again
   * according to the plugin state.
   */
  public boolean canCloseTab(String tabId, ResourceTreeNode panelNode) {

    BaseAction command = context.getControls().getMonitorMenu();
    if (command != null) command.setEnabled(false);

    return true;
  }

  static ComponentItem frameOf(MonitorPanel panel) {
    return panel.hostFrame;
  }

  static LMSMonitorPlugin contextOf(MonitorPanel panel) {
    return panel.context;
  }

}
