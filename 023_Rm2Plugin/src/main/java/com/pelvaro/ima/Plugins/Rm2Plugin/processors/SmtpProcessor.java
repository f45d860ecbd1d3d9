/*
 * Eagerly created singleton that turns mail-configuration events into calls on registered
 * MailConfigListener objects and keeps the current mail mechanism. Listener handling matches
 * ServerProcessor: static methods delegate to synchronized instance methods, and notify methods
 * hold the same lock while calling listeners in order. Three handler methods are bound by name in
 * registerHandlers; each checks the operation result, reads fields in fixed message order and
 * forwards them. The mechanism reaches mailMechanism either from handleMailMechanismChanged, which
 * also notifies listeners, or from MailMechanismResponder through setMailMechanism after
 * requestMailMechanism.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.processors;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.MailConfigListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmAlertsAutoSalClient;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.RmOperations;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.LogHandlerProvider;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

import java.util.Vector;

/// SmtpProcessor class is used to register and unregister for all the events associated with the RMSMailNotification.

/// Plug-in can register a listener which must implement MailConfigListener interface to get the notification
/// whenever events associated with RMSMailNotification occurs.

public class SmtpProcessor
    implements LogHandlerProvider
{
    /**
     * Held in mailMechanism until an event or a successful reply supplies a value; A and B are the
     * two named alternatives.
     */
    public static final int MAIL_MECHANISM_NONE = -1;
    public static final int MAIL_MECHANISM_A = 0;
    public static final int MAIL_MECHANISM_B = 1;
    protected static SmtpProcessor instance = new SmtpProcessor();
    protected Vector listeners;
    /**
     * Read through getMailMechanism; written by handleMailMechanismChanged and by
     * setMailMechanism.
     */
    private int mailMechanism = MAIL_MECHANISM_NONE;
    private SmtpProcessor()
    {
        // Singleton -- danger will robinson
        //
        listeners = new Vector();
    }
    public static void addListener(MailConfigListener l)
    {
        instance.addListenerInternal(l);
    }
    public static void removeListener(MailConfigListener l)
    {
        instance.removeListenerInternal(l);
    }
    public static void clearListeners()
    {
        instance.clearListenersInternal();
    }
    /**
     * Duplicates by equals are kept out, and notifyChanged runs even when nothing was added.
     */
    private synchronized void addListenerInternal(MailConfigListener l)
    {
        if (listeners.contains(l) == false)
        {
                listeners.addElement(l);
        }
        notifyChanged();
    }
    /**
     * Empty hook called after add and remove, not after clear.
     */
    private synchronized void notifyChanged()
    {
        }
    private synchronized void removeListenerInternal(MailConfigListener l)
    {
        listeners.removeElement(l);
        notifyChanged();
    }
    private synchronized void clearListenersInternal()
    {
        listeners.removeAllElements();
    }
    //
    // notifies listeners that an MailConfig was changed
    //
    protected synchronized void notifyListenersSmtpServerChanged(String host,
                                                                 int port,
                                                                 boolean sslActive,
                                                                 boolean authActive)
    {
        // size() is re-read on each pass, and a listener that throws ends the loop, so the
        // listeners after it miss this change.
        for (int listCount = 0;
                 listCount < listeners.size();
                 listCount++)
        {
            ((MailConfigListener) listeners.elementAt(listCount)).smtpServerDetailsChanged(host,
                                                                                              port,
                                                                                              sslActive,
                                                                                              authActive);
        }
    }
    protected synchronized void notifyListenersSmtpRecipientsChanged(String fromAddr,
                                                                     String toAddrClear,
                                                                     String toAddrWarn,
                                                                     String toAddrError)
    {
        for (int listCount = 0;
                 listCount < listeners.size();
                 listCount++)
        {
            ((MailConfigListener) listeners.elementAt(listCount)).smtpRecipientsChanged(fromAddr,
                                                                                           toAddrClear,
                                                                                           toAddrWarn,
                                                                                           toAddrError);
        }
    }
    protected synchronized void notifyListenersMailSystemChanged(int mechanism)
    {
        for (int listCount = 0;
                 listCount < listeners.size();
                 listCount++)
        {
            ((MailConfigListener) listeners.elementAt(listCount)).mailSystemChanged(mechanism);
        }
    }
    //
    // Registers our local event handlers
    //
    public static void registerHandlers(EventMappingList registry)
    {
        // Handlers are named by string and must match the public method names below; the same
        // number pairs are passed to checkAccess in unregisterHandlers.
        registry.addMapping(EventMapping.create((short) 107,
                                      52,
                                      instance,
                                      "handleSmtpServerDetailsChanged"));
        registry.addMapping(EventMapping.create((short) 108,
                                      52,
                                      instance,
                                      "handleSmtpRecipientsChanged"));
        registry.addMapping(EventMapping.create((short) 106,
                                      52,
                                      instance,
                                      "handleMailMechanismChanged"));
    }
    //
    // Unregisters our local event handlers, then requests the current mail mechanism
    //
    public static void unregisterHandlers()
    {
        RmPlugin.checkAccess((short) 107,
                             (short) 52);
        RmPlugin.checkAccess((short) 108,
                             (short) 52);
        RmPlugin.checkAccess((short) 106,
                             (short) 52);
        // Runs after the three checkAccess calls; the reply goes to a MailMechanismResponder,
        // which stores the value without notifying listeners.
        instance.requestMailMechanism();
    }
    //
    // Handles a change of the SMTP server details
    //
    public void handleSmtpServerDetailsChanged(ImaEvent msg)
    {
        if (RmOperations.isSuccess(msg) == true)
        {
            try
            {
                String smtpServerHost = msg.readString();
                int smtpServerPort = msg.readInt();
                // The SSL flag is true only when the int equals 1; a value of 2 reads as false.
                boolean sslactive = (msg.readInt() == 1);
                // Username and password are read only to move past them to the boolean that
                // follows; they are not passed to listeners.
                String smtpServerUsername = msg.readString();
                String smtpServerPassword = msg.readString();
                boolean active = msg.readBoolean();

                // The trailing boolean is passed on as authActive.
                notifyListenersSmtpServerChanged(smtpServerHost,
                                                 smtpServerPort,
                                                 sslactive,
                                                 active);
            }
            catch (Exception e)
            {
            }
        }
    }
    //
    // Handles a change of the SMTP recipients
    //
    public void handleSmtpRecipientsChanged(ImaEvent msg)
    {
        // A failed result, or any exception including one thrown by a listener, ends handling
        // silently.
        if (RmOperations.isSuccess(msg) == true)
        {
            try
            {
                // Read in fixed order: sender, then the clear, warning and error recipients.
                String fromAddress = msg.readString();
                String clearRecipients = msg.readString();
                String warningRecipients = msg.readString();
                String errorRecipients = msg.readString();

                notifyListenersSmtpRecipientsChanged(fromAddress,
                                                     clearRecipients,
                                                     warningRecipients,
                                                     errorRecipients);
            }
            catch (Exception e)
            {
            }
        }
    }
    //
    // Handles a change of the mail mechanism
    //
    public void handleMailMechanismChanged(ImaEvent msg)
    {
        if (RmOperations.isSuccess(msg) == true)
        {
            try
            {
                // Stored before notifying so a listener calling getMailMechanism sees the new
                // value; if the read throws the old value stays, but if a listener throws the new
                // value is already kept.
                mailMechanism = msg.readInt();

                notifyListenersMailSystemChanged(mailMechanism);
            }
            catch (Exception e)
            {
                // Unlike the other handlers here, a failure prints its stack trace.
                e.printStackTrace();
            }
        }
    }
    public static int getMailMechanism()
    {
        return instance.mailMechanism;
    }
    /**
     * Package-level setter used by MailMechanismResponder; it returns the value it was given and
     * notifies no listener.
     */
    static int setMailMechanism(SmtpProcessor processor, int mechanism)
    {
        processor.mailMechanism = mechanism;
        return mechanism;
    }
    protected void requestMailMechanism()
    {
        RmAlertsAutoSalClient rmAlertsSal;
        OperationResult results;
        rmAlertsSal = new RmAlertsAutoSalClient(RmPlugin.getInstance());
        // When the responder's compare is invoked with the reply, it stores the decoded value on
        // success.
        results = rmAlertsSal.encodeEmpty(new MailMechanismResponder(this));
        // On failure mailMechanism keeps its previous value, -1 if nothing has set it.
        if (results.isFailure() == true)
        {
            // a failed request is ignored
        }
    }
    /**
     * Same text as the action name SmtpDebugListener offers.
     */
    private final String debugLabel = "Show Smtp Processor Listeners";
    public NamedActionHandler getHandler()
    {
        return new SmtpDebugListener(this);
    }
    public String toString()
    {
        return "SmtpProcessor: ";
    }
}
