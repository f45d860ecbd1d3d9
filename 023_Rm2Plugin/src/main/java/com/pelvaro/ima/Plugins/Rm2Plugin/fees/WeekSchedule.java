package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.util.List;
import java.util.Vector;

/**
 * The weekly schedule of a fee entry: four lists of seven values, one value per day, read from a
 * fee profile reply and written back unchanged when the profile is saved.
 */
class WeekSchedule {

    private final Vector startFlags;

    private final Vector endFlags;

    private final Vector startTimes;

    private final Vector endTimes;

    /**
     * The lists are copied, so a schedule built from views of a reply's vectors stays valid after
     * the reply is dropped.
     */
    WeekSchedule(List startFlags, List endFlags, List startTimes, List endTimes) {
        this.startFlags = new Vector(startFlags);
        this.endFlags = new Vector(endFlags);
        this.startTimes = new Vector(startTimes);
        this.endTimes = new Vector(endTimes);
    }

    Vector getStartFlags() {
        return startFlags;
    }

    Vector getEndFlags() {
        return endFlags;
    }

    Vector getStartTimes() {
        return startTimes;
    }

    Vector getEndTimes() {
        return endTimes;
    }

    /**
     * Value equality: the same values in the same order in all four lists.
     */
    boolean sameAs(WeekSchedule other) {
        return other != null
                && startFlags.equals(other.startFlags)
                && endFlags.equals(other.endFlags)
                && startTimes.equals(other.startTimes)
                && endTimes.equals(other.endTimes);
    }
}
