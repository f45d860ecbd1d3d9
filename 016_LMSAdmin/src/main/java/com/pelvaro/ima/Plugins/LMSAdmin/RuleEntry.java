/*
 * Holds the name, argument and class name of a rule for use as a list item, and builds the rule
 * itself by reflection on demand. toString, getValue and getDisplayText all return the name.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.callbacks.LabeledItem;
import com.pelvaro.ima.Ext.LMSRules.RuleBase;

class RuleEntry implements LabeledItem {
    String name;
    String argument;
    String className;
    
    public RuleEntry(String pname, String pargument, String pclassName) {
        this.name=pname;
        this.argument=pargument;
        this.className=pclassName;
    }

    public String toString() {
        return getName();
    }

    /**
     * The copy is a new entry that shares the same three string references.
     */
    public Object copy() {
        return new RuleEntry(name, argument, className);
    }

    public String getName() {
        return this.name;
    }

    public String getArgument() {
        return this.argument;
    }

    public String getClassName() {
        return this.className;
    }

    /**
     * Return an instance of the rule represented by this RuleEntry.
     * @return - newly created rule, or null if it could not be created
     */
    public RuleBase createRule() {
        RuleBase rule=null;
        try {
            // The class must have an accessible no-argument constructor. Once it is created, the
            // argument is set and then the name is localized, in that order.
            rule = (RuleBase)Class.forName(this.className).newInstance();
            rule.setArgument(this.argument);
            rule.localizeName();
        }
        catch (ClassNotFoundException cnfe){}
        catch (InstantiationException ie){}
        catch (IllegalAccessException iae){}
        // If the class is missing, cannot be instantiated or cannot be accessed, the exception is
        // swallowed and null is returned, so callers must check for null.
        return rule;
    }

    public String getValue() {
        return toString();
    }

    public String getDisplayText() {
        return toString();
    }
}
