/*
 * Shows a monitored LMS object as a vertical list of SessionPanel strips, loads its structure from
 * the server and applies periodic value updates. A load starts in loadRoot (from a selection
 * context) or loadSelected (from a node), and the reply arrives in handleResponse. handleResponse
 * decodes a group, tree or table node, builds the strips in populate and registers the panel with
 * the one refresh thread shared by all panels. requestLoad opens an update session under a fresh
 * session id, and applyUpdate writes the incoming values into the tracked nodes and repaints them.
 * The evaluator and type fields set while loading drive every later request and every change
 * check.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.Message;
import com.pelvaro.ima.Ext.Framework.DataTypes.MessageBuilder;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.PanelTab;
import com.pelvaro.ima.Ext.Framework.DataTypes.Result;
import com.pelvaro.ima.Ext.Framework.DataTypes.SelectionContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ToolButton;
import com.pelvaro.ima.Ext.Framework.ui.MessageHandler;
import com.pelvaro.ima.Ext.Framework.ui.TabListener;
import com.pelvaro.ima.Ext.LMS.GroupNode;
import com.pelvaro.ima.Ext.LMS.ItemNode;
import com.pelvaro.ima.Ext.LMS.MonitorNode;
import com.pelvaro.ima.Ext.LMS.RuleNode;
import com.pelvaro.ima.Ext.LMS.TableNode;
import com.pelvaro.ima.Ext.LMSRules.RuleBase;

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

// Referenced classes of package com.pelvaro.ima.Plugins.LMSMonitor:
//            LMSMonitorPlugin, MonitorNameComparator, SessionPanel, MonitorPollThread, 
//            MonitorCommandHandler

public class ItemPanel extends JPanel
    implements MessageHandler, TabListener
{

    /**
     * One counter shared by all panels supplies the session ids.
     */
    static short sessionCounter = (short)0x8000;
    /**
     * One poll thread serves every open panel. startRefresh creates it, and onTabClosed shuts it
     * down once removeSession returns 0.
     */
    static MonitorPollThread refreshThread = null;
    /**
     * Interval given to a newly created refresh thread; setRefreshInterval also updates a running
     * one.
     */
    static short refreshInterval = 60;
    /**
     * Id of the monitored object. It is set by loadRoot and loadSelected, sent in every request,
     * compared in matchesEvaluator, and set to null by clearItems.
     */
    private ObjectId evaluator = null;
    private LMSMonitorPlugin controller;
    private PanelTab tab;
    /**
     * Every node that has a strip in box, in insertion order; applyUpdate and refreshItems walk
     * this list.
     */
    protected Vector nodes;
    protected Box box;
    protected JScrollPane scrollPane;
    protected ResourceBundle resourceBundle = null;
    /**
     * Context of the last loadRoot. When it is set, reloads go through it rather than through
     * selected.
     */
    protected SelectionContext sourceNode;
    protected MonitorNode selected;
    protected short pendingCode;
    /**
     * Id of the latest requestLoad session, registered with the controller so that updates tagged
     * with it reach this panel.
     */
    private short sessionId;
    /**
     * Request kind: 3 for an object of id type 12, 4 for id types 9 and 25, and -1 when the object
     * is not supported. It also chooses the strip layout in populate and the mode in requestLoad.
     */
    private short type;
    /**
     * Set to 1 after a successful load; while it is non-zero, selecting the tab does not reload.
     */
    private int lockCount;

    public short getSessionId()
    {
        return sessionId;
    }

    public int getLockCount()
    {
        return lockCount;
    }

    public void setLockCount(int i)
    {
        lockCount = i;
    }

    /**
     * Builds the layout, then sends a load request for the context if loadNow is true. Otherwise
     * the panel stays empty until its tab is selected.
     */
    public ItemPanel(LMSMonitorPlugin lmsmonitorplugin, SelectionContext context, boolean loadNow)
    {
        evaluator = null;
        selected = null;
        lockCount = 0;
        // The controller must be set before init, because init reads the resource bundle from it.
        controller = lmsmonitorplugin;
        init();
        if(loadNow)
            loadRoot(context);
    }

    /**
     * Works like the context constructor, but loads a single node through loadSelected.
     */
    public ItemPanel(LMSMonitorPlugin lmsmonitorplugin, MonitorNode node, boolean loadNow)
    {
        evaluator = null;
        selected = null;
        lockCount = 0;
        controller = lmsmonitorplugin;
        init();
        if(loadNow)
            loadSelected(node);
    }

    public void init()
    {
        resourceBundle = controller.getBundle();
        nodes = new Vector(1);
        buildLayout();
    }

    /**
     * The counter is post-incremented, and once it has reached 0 it wraps back to 0x8000. Returned
     * ids therefore run -32767 … -1, 0, -32768, -32767 … and are never positive.
     */
    public short nextSessionId()
    {
        if(sessionCounter++ == 0)
            sessionCounter = (short)0x8000;
        return sessionCounter;
    }

    void buildLayout()
    {
        setPreferredSize(new Dimension(400, 450));
        setLayout(new BorderLayout());
        box = Box.createVerticalBox();
        scrollPane = new JScrollPane(box);
        add(scrollPane, "Center");
    }

    public MonitorNode getSelected()
    {
        return selected;
    }

    /**
     * For kind 4 the node itself gets no strip, and its child list is sorted in place with
     * MonitorNameComparator. For other kinds the node gets a strip of its own, created with true.
     * Each child then gets a strip created with false and is added to nodes.
     */
    void populate(MonitorNode node)
    {
        selected = node;
        if(node == null)
            return;
        if(type != 4)
        {
            String s = node.getName();
            SessionPanel sessionpanel = new SessionPanel(node, this, true);
            box.add(s, sessionpanel);
            nodes.addElement(node);
        } else
        {
            Vector vector = node.getChildList();
            if(vector != null)
            {
                MonitorNameComparator monitornamecomparator = new MonitorNameComparator(this);
                Object sorted[] = vector.toArray();
                Arrays.sort(sorted, monitornamecomparator);
                vector.removeAllElements();
                for(int j = 0; j < sorted.length; j++)
                    vector.addElement(sorted[j]);

            }
        }
        if(node.hasChildren())
        {
            Enumeration enumeration = node.children();
            if(enumeration != null)
            {
                // The update clause runs after the body has moved node to the child, so each strip
                // is built for and named after the child, not the parent.
                for(; enumeration.hasMoreElements(); box.add(node.getName(), new SessionPanel(node, this, false)))
                {
                    node = (MonitorNode)enumeration.nextElement();
                    nodes.addElement(node);
                }

            }
        }
        if(scrollPane != null)
        {
            JScrollBar jscrollbar = scrollPane.getVerticalScrollBar();
            if(jscrollbar != null)
            {
                // One scroll step equals one strip height.
                jscrollbar.setUnitIncrement(SessionPanel.getPreferredHeight());
                jscrollbar.setBlockIncrement(SessionPanel.getPreferredHeight());
            }
        }
        int i = box.getComponentCount();
        if(i > 0)
        {
            // The size is the strip count times the first strip's height, plus 40; for example, 5
            // strips of 50 px give 290. It is skipped while the first strip has not been laid out
            // and has zero size.
            Dimension dimension = box.getComponent(0).getSize();
            if(dimension.width > 0 && dimension.height > 0)
                setSize(new Dimension(dimension.width, dimension.height * i + 40));
        }
        validate();
    }

    /**
     * Probes the context for id types 12, 9 and 25 in that order, so a context holding several
     * types uses the first one found. The request carries the kind and the evaluator, and its
     * reply comes back to handleResponse. Returns failure without sending when the context is null
     * or holds none of these types.
     */
    Result loadRoot(SelectionContext context)
    {
        Result result = new Result(Result.IMA_RESULT_FAILURE);
        sourceNode = context;
        if(context != null)
        {
            sourceNode.refresh();
            if(context.hasType((short)12))
            {
                type = 3;
                evaluator = sourceNode.getIdForType((short)12);
            } else
            if(context.hasType((short)9))
            {
                type = 4;
                evaluator = sourceNode.getIdForType((short)9);
            } else
            if(context.hasType((short)25))
            {
                type = 4;
                evaluator = sourceNode.getIdForType((short)25);
            } else
            {
                type = -1;
            }
            if(type != -1)
            {
                MessageBuilder builder = new MessageBuilder();
                builder.writeShort(type);
                builder.writeObjectId(evaluator);
                Message message = controller.createMessage((short)17, (short)-32743, builder, controller);
                message.setHandler(this);
                result = new Result(controller.send(message));
            }
        }
        return result;
    }

    /**
     * Sends the same request as loadRoot, but takes the kind from the node's own id type;
     * sourceNode is left unchanged.
     */
    Result loadSelected(MonitorNode node)
    {
        Result result = new Result(Result.IMA_RESULT_FAILURE);
        if(node != null)
        {
            selected = node;
            node.getName();
            evaluator = node.getObjectId();
            switch(evaluator.getType())
            {
            default:
                type = -1;
                break;

            case 12: // '\f'
                type = 3;
                break;

            case 9: // '\t'
            case 25: // '\031'
                type = 4;
                break;
            }
            if(type != -1)
            {
                MessageBuilder builder = new MessageBuilder();
                builder.writeShort(type);
                builder.writeObjectId(evaluator);
                Message message = controller.createMessage((short)17, (short)-32743, builder, controller);
                message.setHandler(this);
                result = new Result(controller.send(message));
            }
        }
        return result;
    }

    /**
     * Only status 0 replies are decoded. Status 2 shows a timeout label, and any other status
     * returns failure with nothing shown. The reply's kind (1 group, 3 tree, 4 table) selects the
     * reader. A decoded node is shown, registered for refresh, and locks the panel against
     * reloads. A successful reply that decodes to no node, including one cut short after its
     * result, shows the generic failure label.
     */
    public Result handleResponse(Message message)
    {
        Result result = new Result(Result.IMA_RESULT_FAILURE);
        String s = null;
        int status = message.getStatus();
        MonitorNode node = null;
        if(status == 0)
        {
            try
            {
                result = message.readResult();
                if(result.code == Result.IMA_RESULT_SUCCESS)
                    switch(message.readShort())
                    {
                    case 1: // '\001'
                        node = readGroup(message);
                        break;

                    case 3: // '\003'
                        int j = message.readInt();
                        // The first int becomes the item's index; the tree is read only when the
                        // second int is positive.
                        if(message.readInt() > 0)
                            node = readTree(j, message);
                        break;

                    case 4: // '\004'
                        node = readTable(message);
                        break;

                    default:
                        node = null;
                        break;
                    }
                else
                    s = (new StringBuffer()).append(controller.getString("MONLOADOBJFAILURE")).append(":").append(result).toString();
            }
            catch(ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) { }
        } else
        if(status == 2)
        {
            result = new Result(Result.IMA_RESULT_TIMEOUT);
            s = (new StringBuffer()).append(controller.getString("MONLOADOBJFAILURE")).append(":").append(result).toString();
        }
        if(s != null)
            box.add(new JLabel(s));
        else
        if(node == null)
        {
            if(result.code == Result.IMA_RESULT_SUCCESS)
                box.add(new JLabel(controller.getString("MONLOADOBJFAILURE")));
        } else
        {
            populate(node);
            startRefresh();
            setLockCount(1);
        }
        return result;
    }

    /**
     * Reads a name, id and text, then one record per rule: a name, a discarded id and flags. Each
     * rule is created by reflection from the LMSRules package under its name. A rule whose class
     * cannot be found or created is skipped, and one with flags 1 is built but not attached. Every
     * field of a record is read before these checks, so a skipped rule keeps the reader aligned.
     * Returns null on truncated input or when memory runs out.
     */
    GroupNode readGroup(Message message)
    {
        Object pending = null;
        try
        {
            String name = message.readString();
            ObjectId objectId = message.readObjectId();
            String text = message.readString();
            GroupNode group = new GroupNode(name, objectId, text);
            int count = message.readInt();
            for(int j = 0; j < count; j++)
            {
                String ruleName = message.readString();
                message.readObjectId();
                short flags = message.readShort();
                try
                {
                    RuleBase rulebase = (RuleBase)Class.forName(new StringBuffer("com.pelvaro.ima.Ext.LMSRules.").append(ruleName).toString()).newInstance();
                    ((RuleNode)rulebase).setRuleName(ruleName);
                    rulebase.initialize();
                    if(flags != 1)
                        group.addChild(rulebase);
                }
                catch(ClassNotFoundException classnotfoundexception) { }
                catch(InstantiationException instantiationexception) { }
                catch(IllegalAccessException illegalaccessexception) { }
            }

            return group;
        }
        catch(ArrayIndexOutOfBoundsException arrayindexoutofboundsexception)
        {
            return null;
        }
        catch(OutOfMemoryError outofmemoryerror)
        {
            return null;
        }
    }

    /**
     * Only an id of type 12 produces a node; for any other type only the header is consumed and
     * null is returned. Children are always built as rules, because createItems stays false, with
     * the same reflection and flags-1 handling as readGroup. A null or short read inside the child
     * loop prints the trace and discards the whole item.
     */
    MonitorNode readTree(int index, Message message)
    {
        ItemNode item = null;
        boolean createItems = false;
        String name = message.readString();
        ObjectId objectId = message.readObjectId();
        short objectType = objectId.getType();
        message.readString();
        switch(objectType)
        {
        default:
            break;

        case 12: // '\f'
            createItems = false;
            item = new ItemNode(objectId, name);
            item.setIndex(index);
            break;
        }
        if(item != null)
        {
            int count = message.readInt();
            try
            {
                for(int k = 0; k < count; k++)
                {
                    String childName = message.readString();
                    ObjectId childId = message.readObjectId();
                    short flags = message.readShort();
                    Object child = null;
                    if(createItems)
                    {
                        child = new ItemNode(childId, childName);
                    } else
                    {
                        try
                        {
                            RuleBase rulebase = (RuleBase)Class.forName(new StringBuffer("com.pelvaro.ima.Ext.LMSRules.").append(childName).toString()).newInstance();
                            ((RuleNode)rulebase).setRuleName(childName);
                            rulebase.initialize();
                            if(flags != 1)
                                child = rulebase;
                        }
                        catch(ClassNotFoundException classnotfoundexception) { }
                        catch(InstantiationException instantiationexception) { }
                        catch(IllegalAccessException illegalaccessexception) { }
                    }
                    if(child != null)
                        item.addChild(((MonitorNode) (child)));
                }

            }
            catch(NullPointerException nullpointerexception)
            {
                nullpointerexception.printStackTrace();
                item = null;
            }
            catch(ArrayIndexOutOfBoundsException arrayindexoutofboundsexception)
            {
                arrayindexoutofboundsexception.printStackTrace();
                item = null;
            }
        }
        return item;
    }

    /**
     * Layout: a discarded id, the table name and a count, then for each item its id, name, index
     * and description. A missing name becomes the empty string, and an item whose id value is 0 is
     * added disabled.
     */
    TableNode readTable(Message message)
    {
        Object pending = null;
        message.readObjectId();
        String name = message.readString();
        TableNode table = new TableNode(name);
        int count = message.readInt();
        for(int k = 0; k < count; k++)
        {
            ObjectId itemId = message.readObjectId();
            String itemName = message.readString();
            if(itemName == null)
                itemName = "";
            int index = message.readInt();
            String description = message.readString();
            ItemNode item = new ItemNode(itemId, itemName);
            if(itemId.value == 0L)
                item.setEnabled(false);
            item.setDescription(description);
            item.setIndex(index);
            table.addChild(((MonitorNode) (item)));
        }

        return table;
    }

    /**
     * Empties the panel and removes it from the shared refresh thread, which is stopped if no
     * session is left. selected and sourceNode are kept, so the reload callers can still use them.
     */
    void clearItems()
    {
        box.removeAll();
        nodes.removeAllElements();
        evaluator = null;
        onTabClosed(null);
    }

    /**
     * Registers a fresh session id with the controller, then sends a request carrying the id,
     * kind, mode and evaluator. Kind 3 targets the item's index with mode 1, kind 1 uses mode 1
     * and kind 4 uses mode 0. Any other kind keeps mode 0 and the default target. Each call
     * replaces sessionId.
     */
    public Result requestLoad(MonitorNode node)
    {
        Result result = new Result(Result.IMA_RESULT_SUCCESS);
        byte mode = 0;
        int target = 0x80000001;
        switch(type)
        {
        case 3: // '\003'
            // For kind 3 the node must be an ItemNode, because its index becomes the message
            // target.
            target = ((ItemNode)node).getIndex();
            mode = 1;
            // falls through

        case 1: // '\001'
            mode = 1;
            break;

        case 4: // '\004'
            mode = 0;
            break;
        }
        sessionId = nextSessionId();
        MessageBuilder builder = new MessageBuilder();
        builder.writeShort(sessionId);
        builder.writeShort(type);
        builder.writeShort((short)mode);
        builder.writeObjectId(evaluator);
        controller.addHandler(sessionId, this);
        Message message = controller.createMessage((short)17, (short)-32766, builder, controller);
        message.setTarget(target);
        message.setHandler(this);
        result = new Result(controller.send(message));
        return result;
    }

    /**
     * Works on a copy of nodes: each node that receives a value is struck off the copy, and
     * whatever remains is later set to -1. Kind 3 writes to the selected node and, in mode 1, to
     * children found by index. Kind 4 writes to children found by id. Kind 1 writes to a selected
     * group and, in mode 1, to its rules, but only when the root id matches. Child and rule values
     * are stored times 100 (37 becomes 3700); kind 4 values are stored as read.
     */
    public void applyUpdate(short updateMode, short updateType, Message message)
    {
        boolean changed = false;
        boolean hasActive = false;
        Vector vector = new Vector(nodes.size());
        for(Enumeration enumeration = nodes.elements(); enumeration.hasMoreElements(); vector.addElement(enumeration.nextElement()));
        try
        {
            switch(updateType)
            {
            default:
                break;

            case 3: // '\003'
                int itemCount = message.readInt();
                for(int i = 0; i < itemCount; i++)
                {
                    message.readObjectId();
                    int value = message.readInt();
                    // The entry's id is skipped, so every entry writes to the selected node.
                    selected.setValue(value);
                    vector.removeElement(selected);
                    changed = true;
                    if(updateMode == 1)
                    {
                        int childCount = message.readInt();
                        for(int j = 0; j < childCount; j++)
                        {
                            int childIndex = message.readInt();
                            int childValue = message.readInt();
                            MonitorNode child = selected.findChildByIndex(childIndex);
                            if(child != null)
                            {
                                child.setValue(childValue * 100);
                                vector.removeElement(child);
                                hasActive |= child.isActive() && childValue != 0;
                            }
                        }

                    }
                }

                break;

            case 4: // '\004'
                message.readObjectId();
                int entryCount = message.readInt();
                for(int i = 0; i < entryCount; i++)
                {
                    ObjectId childId = message.readObjectId();
                    int value = message.readInt();
                    MonitorNode child = selected.findChild(childId);
                    if(child != null)
                    {
                        child.setValue(value);
                        vector.removeElement(child);
                        changed = true;
                        hasActive |= child.isActive() && value != 0;
                    }
                }

                break;

            case 1: // '\001'
                ObjectId rootId = message.readObjectId();
                int rootValue = message.readInt();
                if(selected instanceof GroupNode)
                {
                    // On a mismatch or a non-group selection, nothing more is read. The group and
                    // its rules then stay in the copy and are set to -1 below.
                    if(rootId.equals(selected.getObjectId()))
                    {
                        selected.setValue(rootValue);
                        vector.removeElement(selected);
                        changed = true;
                        if(updateMode == 1)
                        {
                            int ruleCount = message.readInt();
                            for(int j = 0; j < ruleCount; j++)
                            {
                                ObjectId ruleId = message.readObjectId();
                                int ruleValue = message.readInt();
                                RuleNode rule = (RuleNode)selected.findChild(ruleId);
                                if(rule != null)
                                {
                                    rule.setValue(ruleValue * 100);
                                    vector.removeElement(rule);
                                    hasActive |= rule.isActive() && ruleValue != 0;
                                }
                            }

                        }
                    }
                }
                break;
            }
            // nodes that got no value in this update are marked as missing
            if(vector.size() > 0)
            {
                for(Enumeration enumeration1 = vector.elements(); enumeration1.hasMoreElements(); changed = true)
                    ((MonitorNode)enumeration1.nextElement()).setValue(-1);

            }
            // If any active child reported a non-zero value, the inactive rule children get a -2
            // sample, which GraphPanel draws as a break in their line.
            if(hasActive)
            {
                MonitorNode child = null;
                for(Enumeration enumeration2 = selected.children(); enumeration2.hasMoreElements();)
                {
                    child = (MonitorNode)enumeration2.nextElement();
                    if(child instanceof RuleNode && !child.isActive())
                        child.appendSample(-2);
                }

            }
            // The -1 marking loop also sets changed, so missing values are still repainted. A
            // truncated message skips both the marking and the repaint but keeps the values
            // already written.
            if(changed)
            {
                int componentCount = box.getComponentCount();
                for(int i = 0; i < componentCount; i++)
                    if(box.getComponent(i) instanceof SessionPanel)
                        ((SessionPanel)box.getComponent(i)).refresh();

            }
        }
        catch(ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) { }
    }

    /**
     * Applies only to a kind 3 panel showing an ItemNode. When that item's evaluator id equals the
     * given id, the panel is cleared and reloaded, from sourceNode if one was used and otherwise
     * from selected.
     */
    public void reloadIfEvaluatorChanged(ObjectId objectId)
    {
        if(type == 3 && selected != null && (selected instanceof ItemNode))
        {
            ItemNode item = (ItemNode)selected;
            ObjectId evaluatorId = item.getEvaluatorId();
            if(evaluatorId != null && evaluatorId.equals(objectId))
            {
                clearItems();
                if(sourceNode != null)
                {
                    loadRoot(sourceNode);
                } else
                {
                    loadSelected(selected);
                }
            }
        }
    }

    /**
     * Clears and reloads the panel, in the same order as reloadIfEvaluatorChanged, when
     * matchesEvaluator reports a match.
     */
    public void onEvaluatorChanged(ObjectId ownerId, ObjectId changedId, ObjectId affectedIds[])
    {
        if(matchesEvaluator(ownerId, changedId, affectedIds))
        {
            clearItems();
            if(sourceNode != null)
            {
                loadRoot(sourceNode);
            } else
            {
                loadSelected(selected);
            }
        }
    }

    /**
     * Clears the panel on a match but does not reload it.
     */
    public void onEvaluatorAffected(ObjectId changedId, ObjectId affectedIds[])
    {
        if(matchesEvaluator(new ObjectId(0L), changedId, affectedIds))
            clearItems();
    }

    /**
     * ownerId is not consulted. When changedId's value is 0, the affected ids decide. A type 12
     * evaluator matches when the selected node's id equals the first affected id, and a type 25
     * evaluator matches when any tracked node equals any affected id; other types do not match.
     * Otherwise the method matches only when changedId equals the evaluator.
     */
    public boolean matchesEvaluator(ObjectId ownerId, ObjectId changedId, ObjectId affectedIds[])
    {
        boolean matched = false;
        int count = 0;
        if(affectedIds != null)
            count = affectedIds.length;
        if(changedId.value == 0L)
        {
            if(evaluator.getType() == 12 && selected != null && selected.getObjectId().equals(affectedIds[0]))
                matched = true;
            else
            if(evaluator.getType() == 25)
            {
                for(Enumeration enumeration = nodes.elements(); enumeration.hasMoreElements();)
                {
                    MonitorNode node = (MonitorNode)enumeration.nextElement();
                    for(int j = 0; j < count; j++)
                        if(node.getObjectId().equals(affectedIds[j]))
                        {
                            matched = true;
                            // The break leaves only the inner loop; the outer loop still visits
                            // the remaining nodes without changing the result.
                            break;
                        }

                }

                return matched;
            }
        } else
        if(changedId.equals(evaluator))
            matched = true;
        return matched;
    }

    public LMSMonitorPlugin getController()
    {
        return controller;
    }

    /**
     * When removeSession returns 0, the shared thread is shut down and cleared, and the next
     * startRefresh creates a fresh one.
     */
    public void onTabClosed(String s)
    {
        if(refreshThread != null && refreshThread.removeSession(this) == 0)
        {
            refreshThread.shutdown();
            refreshThread = null;
        }
    }

    public void onTabActivated(String s)
    {
    }

    public void onTabDeactivated(String s)
    {
    }

    public void onTabFocused(String s)
    {
    }

    public static void setRefreshInterval(short interval)
    {
        refreshInterval = interval;
        if(refreshThread != null)
            refreshThread.setInterval(interval);
    }

    /**
     * Creates and starts the shared thread on first use with the current interval, then registers
     * this panel with it.
     */
    public void startRefresh()
    {
        if(refreshThread == null)
        {
            refreshThread = new MonitorPollThread(refreshInterval);
            refreshThread.start();
        }
        refreshThread.addSession(this);
    }

    /**
     * Returns null when no refresh thread exists.
     */
    public static Vector getCachedItems()
    {
        Vector vector = null;
        if(refreshThread != null)
            vector = refreshThread.getSessions();
        return vector;
    }

    /**
     * Each tracked node records a sample before the strips repaint, so the repaint includes the
     * new sample.
     */
    public void refreshItems()
    {
        if(nodes == null)
            return;
        for(Enumeration enumeration = nodes.elements(); enumeration.hasMoreElements(); ((MonitorNode)enumeration.nextElement()).recordSample());
        int i = box.getComponentCount();
        for(int j = 0; j < i; j++)
            if(box.getComponent(j) instanceof SessionPanel)
                ((SessionPanel)box.getComponent(j)).refresh();

    }

    /**
     * Stores the tab so that getTab can return it later.
     */
    public CommandHandler createListener(PanelTab panelTab)
    {
        tab = panelTab;
        return new MonitorCommandHandler(this, 48);
    }

    public void tabCreated(String s, SelectionContext context)
    {
    }

    /**
     * Also removes this panel's message handlers from the controller.
     */
    public void onTabRemoved(String s, SelectionContext context)
    {
        onTabClosed(s);
        controller.clearHandler(this);
    }

    /**
     * Loads from the context only while lockCount is 0, that is, before a load has succeeded. It
     * then sets the monitor button to match the controller's monitoring state.
     */
    public void onTabSelected(String s, SelectionContext context)
    {
        if(lockCount == 0)
            loadRoot(context);
        ToolButton button = controller.getButtons().getMonitorButton();
        if(button != null)
            button.setEnabled(controller.isMonitoring());
    }

    /**
     * Disables the monitor button and always returns true.
     */
    public boolean onTabClosing(String s, SelectionContext context)
    {
        ToolButton button = controller.getButtons().getMonitorButton();
        if(button != null)
            button.setEnabled(false);
        return true;
    }

    /**
     * Gives other classes in the package access to the private tab and controller fields.
     */
    static PanelTab getTab(ItemPanel itempanel)
    {
        return itempanel.tab;
    }

    static LMSMonitorPlugin controllerOf(ItemPanel itempanel)
    {
        return itempanel.controller;
    }

}
