package com.pelvaro.ima.Ext.Widgets.ipaddress;

import com.pelvaro.ima.Ext.Widgets.input.RangeDocument;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class displays an IP address internally as an integer and
 * ensures that certain forms of validation apply to user-entered data.
 *
 * This is a widget class to allow easy display of a 32-bit IP address
 * in dotted decimal format.  The utility entry points are <b>static</b>,
 * allowing these utils to be used elsewhere in the system.  IN PARTICULAR,
 * other code should use <b>parseAddress</b> to convert from dotted
 * decimal to a 32-bit IP value.  This formulation ensures that the 32-bit
 * representation is the one used internally by Java instances.
 */

public class IpAddressField extends JPanel implements DocumentListener
{
    com.pelvaro.ima.Ext.Widgets.input.IntegerField[] octets = 
                new com.pelvaro.ima.Ext.Widgets.input.IntegerField[4];
    Vector listeners = new Vector();

/**
 * Create an empty IP address widget.
 */

    public IpAddressField()
    {
        super(new GridBagLayout());
        GridBagConstraints layout = new GridBagConstraints();
        layout.anchor = GridBagConstraints.WEST;
        layout.fill = GridBagConstraints.HORIZONTAL;
        // single rows, many columns...
        layout.gridy = GridBagConstraints.RELATIVE;
        // Four octet fields alternate with dot labels; weightx 10 against 1 gives the extra width
        // to the octets.
        octets[0] = createOctetField();
        octets[0].getDocument().addDocumentListener(this);
        setBorder(new BevelBorder(1));
        // Matching the octet background makes the panel look like one text field.
        setBackground(octets[0].getBackground());
        layout.weightx = 10;
        add(octets[0], layout);
        layout.weightx = 1;
        add(createSeparator(), layout);
        octets[1] = createOctetField();
        octets[1].getDocument().addDocumentListener(this);
        layout.weightx = 10;
        add(octets[1], layout);
        layout.weightx = 1;
        add(createSeparator(), layout);
        octets[2] = createOctetField();
        octets[2].getDocument().addDocumentListener(this);
        layout.weightx = 10;
        add(octets[2], layout);
        layout.weightx = 1;
        add(createSeparator(), layout);
        octets[3] = createOctetField();
        octets[3].getDocument().addDocumentListener(this);
        layout.weightx = 10;
        add(octets[3], layout);
    }


/**
 * Set the dotted value displayed in this field.
 */

    public void setAddress(String value)
    {
        if (value == null || value.length() == 0) {
            for (int i=0; i<4; i++) {
                octets[i].setText((String)null);
            }
        } else {
            // An invalid string parses to 0, so it shows as 0.0.0.0.
            int address = parseAddress(value);
            for (int i=0; i<4; i++) {
                // Octet i is byte 3-i of the address, e.g. 0xC0A80001 gives 192, 168, 0, 1.
                octets[i].setValue((address>>((3-i)*8))&255);
            }
        }
    }

/**
 * ChangeListener registration.
 */

    public void addChangeListener(ChangeListener l)
    {
        listeners.add(l);
    }

    public void removeChangeListener(ChangeListener l)
    {
        listeners.remove(l);
    }

/** 
 * Give the focus to the first octet.
 */

    public void requestFocus()
    {
        octets[0].requestFocus();
    }

/**
 * Check the contents of the IP address field to see if it has been
 * fully specified.
 */

    public boolean isCompleted()
    {
        // it is sufficient to check the length of each subfield
        for (int i=0; i<4; i++) {
            // Only emptiness is tested; any empty octet means incomplete.
            if (octets[i].getDocument().getLength() == 0) {
                return false;
            }
        }
        return true;
    }

/**
 * Return the textual representation of the address contained in the
 * field.
 */

    public String getAddress()
    {
        // Octet text is used as is, so an empty octet gives e.g. "10..0.1".
        return octets[0].getText() + '.' + octets[1].getText() + '.'
                                 + octets[2].getText() + '.' + octets[3].getText();
    }

/**
 * Create the different leaf fields that are used to display each
 * of the octets that can be found in an IP address.
 */

    private com.pelvaro.ima.Ext.Widgets.input.IntegerField createOctetField()
    {
        RangeDocument doc = new RangeDocument(0, 255);
        com.pelvaro.ima.Ext.Widgets.input.IntegerField answer = new com.pelvaro.ima.Ext.Widgets.input.IntegerField(3, doc);
        answer.setBorder(null);
        answer.addKeyListener(keyHandler);
        doc.setRejectDecimal(true);
        return answer;
    }

/**
 * Create the separating label.
 */

    private JLabel createSeparator()
    {
        JLabel dot = new JLabel(".");
        dot.setBorder(null);
        return dot;
    }

    /**
     * Field initializers run before the constructor body, so createOctetField already sees this
     * handler.
     */
    private KeyListener keyHandler = new AutoAdvanceKeyListener(this);

    //////////////////////////////////////////////////
    // DocumentListener interface
    //////////////////////////////////////////////////

    public void insertUpdate(DocumentEvent e)
    {
        // Listeners hear every single edit in any octet, so setAddress fires several
        // notifications.
        fieldChanged();
    }

    public void removeUpdate(DocumentEvent e)
    {
        fieldChanged();
    }

    public void changedUpdate(DocumentEvent e)
    {
        // not interested
    }


    /**
     * Notify anybody who is interested that the content of this field
     * has changed.
     */

    private void fieldChanged()
    {
        ChangeEvent e = new ChangeEvent(this);
        for (int i=0; i<listeners.size(); i++) {
            ((ChangeListener)listeners.get(i)).stateChanged(e);
        }
    }

/**
 * Translate a 32 bit integer into a string in dotted decimal
 * format.
 */

    public static String formatAddress(int address)
    {
        StringBuffer text = new StringBuffer();
        for (int i=24; i>=0; i-=8) {
            text.append((address>>i)&255);
            if (i!=0) { text.append('.'); }
        }
        return text.toString();
    }

/**
 * Parse a string in the dotted decimal format and generate a
 * 32 bit value.  Invalid addresses give 0.
 */
    
    public static int parseAddress(String value)
    {
        int address = 0;

        // Validating first keeps getByName to a literal dotted address, so no host name lookup
        // happens.
        if (!IpAddressField.isValidAddress(value)) {
            return address;
        }

        if (!value.equals(""))
        {
            try {
                InetAddress addr = InetAddress.getByName(value);
                address = addr.hashCode();
            } catch (UnknownHostException uhe) {
                System.out.println ("UnknownHostException");
            }
        }
        
        return address;
    }

    /**
     * Determine if the value is something that qualifies as a dotted-
     * decimal IP address.
     */

    public static boolean isValidAddress(String value)
    {
        // StringTokenizer skips empty tokens, so "1.2.3.4." would still count four; leading,
        // trailing and doubled dots are caught here.
        if (value.endsWith(".") || value.startsWith(".") || value.indexOf("..") >= 0) {
            return false;
        }
        StringTokenizer parts = new StringTokenizer(value, ".", false);
        if (parts.countTokens() != 4) {
            return false;
        }
        try {
            while (parts.hasMoreElements()) {
                String token = parts.nextToken();
                if (!token.matches("[0-9]+")) {
                    return false;
                }
                int octet = Integer.parseInt(token);
                if (octet < 0 || octet > 255) {
                    return false;
                }
            }
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Compare two addresses to see which is "less than" the other.
     * This needs to be a class method since we have to wade through
     * the minefield of negative octets in order to make valid comparison.
     */

    public static int compareAddresses(String one, String two)
    {
        // Strings that fail isValidAddress compare as 0.0.0.0.
        return compareAddresses(parseAddress(one), parseAddress(two));
    }

/**
 * Version for dealing with 32-bit addresses.  Possible return values
 * are {-1 = lesser value, 0 = equal values, 1 = greater value}.
 */

    public static int compareAddresses(int one, int two)
    {
        if (one == two) {
            return 0;
        }
        boolean same_sign = false;
        // test the sign of each operand
        if ((one >= 0) == (two >= 0)) {
            // taken together, the signs are the same
            same_sign = true;
        }
        if (same_sign == one < two) {
            // if the signs are same then test with '<' operator
            return -1;
        } else {
            // for signs that are different, test with '>' operator
            return 1;
        }
    }
}
