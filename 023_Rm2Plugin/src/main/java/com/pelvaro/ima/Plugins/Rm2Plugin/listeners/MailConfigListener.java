/*
 * Callbacks carrying SMTP server settings, recipient details, and a mail system code as an int.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

public interface MailConfigListener
{
    public void smtpServerDetailsChanged(String hostName, int port, boolean sslEnabled, boolean authenticationEnabled);
    public void smtpRecipientsChanged(String recipientEmails, String recipientPhones, String sendAsAddress, String messageSubject);
    public void mailSystemChanged(int system);
}
