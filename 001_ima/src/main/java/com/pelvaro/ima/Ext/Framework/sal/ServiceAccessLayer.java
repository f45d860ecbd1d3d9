package com.pelvaro.ima.Ext.Framework.sal;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;

public class ServiceAccessLayer {
    protected short serviceId;

    protected com.pelvaro.ima.Ext.Framework.connection.EventPlugin plugin;

    protected short channel;

    public ServiceAccessLayer(
        com.pelvaro.ima.Ext.Framework.connection.EventPlugin initPlugin,
        short initChannel) {
        if (initPlugin == null)
            throw new NullPointerException(
                "Constructing a SAL with a null plugin");
        this.plugin = initPlugin;
        this.serviceId = initPlugin.GetID();
        this.channel = initChannel;
    }

    /*
    * Initialize the service access layer from a service id and channel,
    * without a plugin.
    */
    public ServiceAccessLayer(short initServiceId, short initChannel) {
        this.serviceId = initServiceId;
        this.channel = initChannel;
    }

    public short getChannel() {
        return this.channel;
    }

    public com.pelvaro.ima.Ext.Framework.connection.EventPlugin getPlugin() {
        return this.plugin;
    }

    public short getServiceId() {
        return this.serviceId;
    }

    /**
     * Create a message with the 0x8000 flag set on the command.
     * @param command Command Id for the command.
     * @param data Data associated with the command.
     * @return The new message.
     */
    public ImaEvent createMessage(short command, CommandBuffer data) {
        return createMessageWithFlag(command, data, true);
    }

    public ImaEvent createMessageWithFlag(short command, CommandBuffer data,
        boolean reply) {
        if (reply) command |= 0x8000;
        return new ImaEvent(getChannel(), getServiceId(), command, data);
    }

    /**
     * Create a message and attach the handle and this layer's plugin to it.
     * @param command Command Id for the command.
     * @param handle Object handle.
     * @param data Data associated with the command.
     * @return The new message.
     */
    public ImaEvent createMessageWithHandle(short command,
        com.pelvaro.ima.Ext.Framework.callbacks.Scorer handle, CommandBuffer data) {
        return createMessageWithHandleAndFlag(command, handle, data, true);
    }

    public ImaEvent createMessageWithHandleAndFlag(short command,
        com.pelvaro.ima.Ext.Framework.callbacks.Scorer handle, CommandBuffer data,
        boolean reply) {
        ImaEvent msg = createMessageWithFlag(command, data, reply);
        msg.setOwner(handle);
        msg.setSession(getPlugin());
        return msg;
    }

    /**
     * Create a notification with the 0x8000 flag set on the command.
     * @param command
     * @param data 
     */
    public ImaEvent2 createNotification(short command, CommandBuffer data) {
        return createNotificationWithFlag(command, data, true);
    }

    public ImaEvent2 createNotificationWithFlag(short command,
        CommandBuffer data, boolean reply) {
        if (reply) command |= 0x8000;
        return new ImaEvent2(getChannel(), getServiceId(), command, data);
    }

    /**
     * Create a notification and attach the handle and this layer's plugin to it.
     * @param command
     * @param handle
     * @param data 
     */
    public ImaEvent2 createNotificationWithHandle(short command,
        com.pelvaro.ima.Ext.Framework.callbacks.Scorer handle, CommandBuffer data) {
        return createNotificationWithHandleAndFlag(command, handle, data, true);
    }

    public ImaEvent2 createNotificationWithHandleAndFlag(short command,
        com.pelvaro.ima.Ext.Framework.callbacks.Scorer handle, CommandBuffer data,
        boolean reply) {
        ImaEvent2 evt = createNotificationWithFlag(command, data, reply);
        evt.setOwner(handle);
        evt.setSession(getPlugin());
        return evt;
    }

    public int sendMessage(ImaEvent evt) {
        return com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getSettings().routeEvent(evt);
    }

    public String formatCode(
        com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult result) {
        return toHexString(result.value);
    }

    public static String toHexString(int value) {
        // unsigned 32-bit value to zero-padded hex string
        String hex = "";
        String hexdigit = "0123456789ABCDEF";

        long lvalue = value & 0xFFFFFFFFL;
        if (lvalue == 0) hex = "0";

        for (; lvalue != 0; lvalue >>>= 4) {
            hex = hexdigit.charAt((int) (lvalue & 0x0F)) + hex;
        }
        while (hex.length() < 8) {
            hex = "0" + hex;
        }
        return ("0x" + hex);
    }

}
