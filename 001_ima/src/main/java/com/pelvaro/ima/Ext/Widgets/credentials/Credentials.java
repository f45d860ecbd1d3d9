/*
 * Holds a user name split into domain and account, plus a password and a ticket kept only in their
 * ProfileCodec-converted form. setUserName parses the name, and setDomain can fill in a missing
 * domain afterwards. copyFrom gives each copy its own byte arrays, while the getters return the
 * stored arrays themselves.
 */
package com.pelvaro.ima.Ext.Widgets.credentials;

import com.pelvaro.ima.Ext.Profile.ProfileCodec;

public class Credentials {
    public Credentials() {
        userName = "";
        encryptedPassword = null;
        domain = "";
        domainSpecified = false;
        setTicket((byte[])null);
    }
    
    public Credentials(Credentials c) {
        copyFrom(c);
    }
    
    /**
     * A null source resets every field except account to the same empty state the no-argument
     * constructor sets.
     */
    public void copyFrom(Credentials c) {
        if(c == null) {
            userName = "";
            encryptedPassword = null;
            domain = "";
            domainSpecified = false;
            setTicket((byte[])null);
        } else {
            userName = c.userName;
            account = c.account;
            if(c.encryptedPassword == null)
                encryptedPassword = null;
            else {
                int n = c.encryptedPassword.length;
                encryptedPassword = new byte[n];
                System.arraycopy(c.encryptedPassword, 0, encryptedPassword, 0, n);
            }
            // The stored bytes are copied directly rather than passed to setTicket, so the ticket
            // is not hex-encoded a second time.
            if(c.ticket == null)
                setTicket((byte[])null);
            else {
                int n = c.ticket.length;
                ticket = new byte[n];
                System.arraycopy(c.ticket, 0, ticket, 0, n);
            }
            domain = c.domain;
            domainSpecified = c.domainSpecified;
        }
    }
    
    /**
     * The first backslash is checked before any '@': "CORP\alice" gives domain CORP and account
     * alice, "alice@CORP" gives account alice and domain CORP and sets domainSpecified, and
     * "alice" gives an empty domain.
     */
    public void setUserName(String userName) {
        this.userName = userName;
        this.domainSpecified = false;
        if(this.userName.indexOf("\\") != -1) {
            this.domain = this.userName.substring(0, this.userName.indexOf("\\"));
            this.account = this.userName.substring(this.userName.indexOf("\\") + 1);
        } else if(this.userName.indexOf("@") != -1) {
            this.domainSpecified = true;
            this.domain = this.userName.substring(this.userName.indexOf("@") + 1);
            this.account = this.userName.substring(0, this.userName.indexOf("@"));
        } else {
            this.domain = "";
            this.account = this.userName;
        }
    }
    
    public String getUserName() {
        return userName;
    }
    
    public String getAccount() {
        return account;
    }
    
    /**
     * Only fills an empty domain with a non-empty one; account alice plus CORP makes the user name
     * "CORP\alice".
     */
    public void setDomain(String domain) {
        if(this.domain.equals("") && !domain.equals("")) {
            this.domain = domain;
            this.userName = domain + "\\" + account;
        }
    }
    
    public String getDomain() {
        return domain;
    }
    
    public boolean isDomainSpecified() {
        return this.domainSpecified;
    }
    
    /**
     * Stores the charsToBytes result after handing it to xorCipher with key byte 'S'; xorCipher's
     * return value is not used.
     */
    public void setPassword(char[] password) {
        encryptedPassword = ProfileCodec.charsToBytes(password);
        ProfileCodec.xorCipher((byte)'S', encryptedPassword);
    }
    
    public byte[] getEncryptedPassword() {
        return encryptedPassword;
    }
    
    /**
     * A non-null ticket is hex-encoded, turned into bytes and passed through the same xorCipher
     * step as the password; setRawTicket skips all of this.
     */
    public void setTicket(byte[] ticket) {
        if(ticket == null)
            this.ticket = ticket;
        else {
            char[] hex = ProfileCodec.toHex(ticket).toCharArray();
            this.ticket = ProfileCodec.charsToBytes(hex);
            ProfileCodec.xorCipher((byte)'S', this.ticket);
        }
    }
    
    public void setRawTicket(byte[] ticket) {
        this.ticket = ticket;
    }
    
    public byte[] getTicket() {
        return ticket;
    }
    
    /**
     * Masking with 0xff keeps negative bytes to two hex digits: {0x0A, (byte)0xFF} gives "Ticket
     * (2): 0a ff " with a trailing space.
     */
    public String ticketToString() {
        if(ticket == null)
            return "Ticket: empty";
        else {
            String ret = "Ticket (" + ticket.length + "): ";
            for(int i = 0;i < ticket.length;++i) {
                String hex;
                for(hex = Integer.toHexString(ticket[i] & 0xff);hex.length() < 2;hex = "0" + hex)
                    ;
                ret += hex + " ";
            }
            return ret;
        }
    }
    
    private String userName;
    private String account;
    private byte[] encryptedPassword;
    private byte[] ticket;
    private String domain;
    private boolean domainSpecified;
}
