/*
 * Holds one metric's alarm settings as two copies: current values that editing and copying change,
 * and a saved baseline captured at construction. hasChanged compares the two, so a caller can pick
 * out records needing a write. copySelectedFrom moves chosen groups of settings from another
 * record into the current values only, leaving the baseline alone. Records order and display by
 * displayName, which joins group and name.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.copymetrics;

class MetricProperties
        implements Comparable
{
    /**
     * Not part of the saved baseline, so toggling it alone does not make hasChanged true.
     */
    boolean enabled;
    String group;
    String name;
    /**
     * Built once in the constructor from group and name; used for sorting, as the lookup key in
     * the document's name map, and by toString.
     */
    String displayName;
    /**
     * Baseline copies set only by the constructor; nothing in this class updates them afterwards.
     */
    double savedLowThreshold;
    double savedHighThreshold;
    double savedLowPeriod;
    double savedHighPeriod;
    double savedResetPeriod;
    boolean savedSendOnAlert;
    boolean savedSendOnWarning;
    boolean savedSendOnResolve;
    boolean savedSendOnFailure;
    boolean savedLogOnAlert;
    boolean savedLogOnWarning;
    boolean savedEmailOnAlert;
    boolean savedEmailOnWarning;
    boolean savedSnmpOnAlert;
    boolean savedSnmpOnWarning;
    boolean savedEscalate;
    boolean savedEscalateAlternate;
    boolean savedSuppress;
    boolean savedSuppressAlternate;
    String savedFirstNote;
    String savedSecondNote;
    String savedDescription;
    String savedComment;
    /**
     * Current values; periods are whole numbers here while their saved counterparts are doubles,
     * and hasChanged compares them numerically after widening.
     */
    double lowThreshold;
    double highThreshold;
    long lowPeriod;
    long highPeriod;
    long resetPeriod;
    boolean sendOnAlert;
    boolean sendOnWarning;
    boolean sendOnResolve;
    boolean sendOnFailure;
    boolean logOnAlert;
    boolean logOnWarning;
    boolean emailOnAlert;
    boolean emailOnWarning;
    boolean snmpOnAlert;
    boolean snmpOnWarning;
    boolean escalate;
    boolean escalateAlternate;
    boolean suppress;
    boolean suppressAlternate;
    /**
     * Saved copies of these texts must be non-null, since hasChanged calls equals on them; a null
     * current value just counts as a change.
     */
    String firstNote;
    String secondNote;
    String description;
    String comment;

    /**
     * Takes group, name, enabled, low and high threshold, low, high and reset period, then
     * sendOnAlert, sendOnWarning, sendOnResolve, sendOnFailure, logOnAlert, logOnWarning,
     * emailOnAlert, emailOnWarning, snmpOnAlert, snmpOnWarning, escalate, escalateAlternate,
     * suppress, suppressAlternate, then firstNote, secondNote, description, comment; callers pass
     * these positionally, so a swapped pair still compiles.
     */
    public MetricProperties(String paramString1, String paramString2, boolean paramBoolean1, double paramDouble1, double paramDouble2, long paramLong1, long paramLong2, long paramLong3, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9, boolean paramBoolean10, boolean paramBoolean11, boolean paramBoolean12, boolean paramBoolean13, boolean paramBoolean14, boolean paramBoolean15, String paramString3, String paramString4, String paramString5, String paramString6)
    {
        this.group = paramString1;
        this.name = paramString2;
        this.enabled = paramBoolean1;

        // group must be non-null. Example: group "Disk" and name "Usage" give "Disk - Usage"; an
        // empty group gives just "Usage".
        if (this.group.equals(""))
            this.displayName = paramString2;
        else
        {
            this.displayName = (paramString1 + " - " + paramString2);
        }
        this.lowThreshold = paramDouble1;
        this.highThreshold = paramDouble2;
        this.lowPeriod = paramLong1;
        this.highPeriod = paramLong2;
        this.resetPeriod = paramLong3;

        this.sendOnAlert = paramBoolean2;
        this.sendOnWarning = paramBoolean3;
        this.sendOnResolve = paramBoolean4;
        this.sendOnFailure = paramBoolean5;

        this.logOnAlert = paramBoolean6;
        this.logOnWarning = paramBoolean7;

        this.emailOnAlert = paramBoolean8;
        this.emailOnWarning = paramBoolean9;

        this.snmpOnAlert = paramBoolean10;
        this.snmpOnWarning = paramBoolean11;

        this.escalate = paramBoolean12;
        this.escalateAlternate = paramBoolean13;

        this.suppress = paramBoolean14;
        this.suppressAlternate = paramBoolean15;

        this.firstNote = paramString3;
        this.secondNote = paramString4;
        this.description = paramString5;
        this.comment = paramString6;

        // remember the initial values so changes can be detected
        this.savedLowThreshold = paramDouble1;
        this.savedHighThreshold = paramDouble2;
        this.savedLowPeriod = paramLong1;
        this.savedHighPeriod = paramLong2;
        this.savedResetPeriod = paramLong3;

        this.savedSendOnAlert = paramBoolean2;
        this.savedSendOnWarning = paramBoolean3;
        this.savedSendOnResolve = paramBoolean4;
        this.savedSendOnFailure = paramBoolean5;

        this.savedLogOnAlert = paramBoolean6;
        this.savedLogOnWarning = paramBoolean7;

        this.savedEmailOnAlert = paramBoolean8;
        this.savedEmailOnWarning = paramBoolean9;

        this.savedSnmpOnAlert = paramBoolean10;
        this.savedSnmpOnWarning = paramBoolean11;

        this.savedEscalate = paramBoolean12;
        this.savedEscalateAlternate = paramBoolean13;

        this.savedSuppress = paramBoolean14;
        this.savedSuppressAlternate = paramBoolean15;

        this.savedFirstNote = paramString3;
        this.savedSecondNote = paramString4;
        this.savedDescription = paramString5;
        this.savedComment = paramString6;
    }

    /**
     * True when any of the nineteen numeric and flag fields or the four texts differs from its
     * baseline; enabled, group, name and displayName are not compared.
     */
    public boolean hasChanged()
    {
        return (this.savedLowThreshold != this.lowThreshold) || (this.savedHighThreshold != this.highThreshold) || (this.savedLowPeriod != this.lowPeriod) || (this.savedHighPeriod != this.highPeriod) || (this.savedResetPeriod != this.resetPeriod) || (this.savedSendOnAlert != this.sendOnAlert) || (this.savedSendOnWarning != this.sendOnWarning) || (this.savedSendOnResolve != this.sendOnResolve) || (this.savedSendOnFailure != this.sendOnFailure) || (this.savedLogOnAlert != this.logOnAlert) || (this.savedLogOnWarning != this.logOnWarning) || (this.savedEmailOnAlert != this.emailOnAlert) || (this.savedEmailOnWarning != this.emailOnWarning) || (this.savedSnmpOnAlert != this.snmpOnAlert) || (this.savedSnmpOnWarning != this.snmpOnWarning) || (this.savedEscalate != this.escalate) || (this.savedEscalateAlternate != this.escalateAlternate) || (this.savedSuppress != this.suppress) || (this.savedSuppressAlternate != this.suppressAlternate) || (!this.savedFirstNote.equals(this.firstNote)) || (!this.savedSecondNote.equals(this.secondNote)) || (!this.savedDescription.equals(this.description)) || (!this.savedComment.equals(this.comment));
    }

    public int compareTo(Object paramObject)
    {
        // A null argument or null displayName compares as equal rather than throwing, and a
        // non-MetricProperties argument throws ClassCastException; otherwise ordering is
        // case-sensitive String.compareTo on displayName, so "b" sorts after "Z".
        if ((paramObject == null) || (this.displayName == null))
            return 0;

        MetricProperties localMetricProperties = (MetricProperties)paramObject;
        return this.displayName.compareTo(localMetricProperties.displayName);
    }

    /**
     * Flags by position: 1 copies both thresholds, low and high periods and sendOnAlert; 2
     * resetPeriod; 3 sendOnWarning; 4 sendOnResolve, sendOnFailure and both log flags; 5 the email
     * and SNMP flags; 6 the escalate and suppress pairs; 7 description; 8 firstNote; 9 secondNote;
     * 10 comment. Baselines, enabled and names are never copied, so copied differences show up in
     * hasChanged.
     */
    public void copySelectedFrom(MetricProperties paramMetricProperties, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9, boolean paramBoolean10)
    {
        if (paramBoolean1)
        {
            this.lowThreshold = paramMetricProperties.lowThreshold;
            this.highThreshold = paramMetricProperties.highThreshold;
            this.lowPeriod = paramMetricProperties.lowPeriod;
            this.highPeriod = paramMetricProperties.highPeriod;
            this.sendOnAlert = paramMetricProperties.sendOnAlert;
        }

        if (paramBoolean2)
            this.resetPeriod = paramMetricProperties.resetPeriod;

        if (paramBoolean3)
            this.sendOnWarning = paramMetricProperties.sendOnWarning;

        if (paramBoolean4)
        {
            this.sendOnResolve = paramMetricProperties.sendOnResolve;
            this.sendOnFailure = paramMetricProperties.sendOnFailure;

            this.logOnAlert = paramMetricProperties.logOnAlert;
            this.logOnWarning = paramMetricProperties.logOnWarning;
        }

        if (paramBoolean5)
        {
            this.emailOnAlert = paramMetricProperties.emailOnAlert;
            this.emailOnWarning = paramMetricProperties.emailOnWarning;

            this.snmpOnAlert = paramMetricProperties.snmpOnAlert;
            this.snmpOnWarning = paramMetricProperties.snmpOnWarning;
        }

        if (paramBoolean6)
        {
            this.escalate = paramMetricProperties.escalate;
            this.escalateAlternate = paramMetricProperties.escalateAlternate;
            this.suppress = paramMetricProperties.suppress;
            this.suppressAlternate = paramMetricProperties.suppressAlternate;
        }

        if (paramBoolean7)
            this.description = paramMetricProperties.description;

        // Flag 10 is tested before 8 and 9; the fields are independent, so the order has no
        // effect.
        if (paramBoolean10)
            this.comment = paramMetricProperties.comment;

        if (paramBoolean8)
            this.firstNote = paramMetricProperties.firstNote;

        if (paramBoolean9)
            this.secondNote = paramMetricProperties.secondNote;
    }

    /**
     * Returns displayName, so anything rendering records by toString shows the combined label.
     */
    public String toString()
    {
        return this.displayName;
    }
}
