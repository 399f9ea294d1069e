/*
 * Returns the fine of the first listed range whose interval (min, max] contains the speed, or null
 * if none does.
 */
package com.mivolin.ipokuta.model;

import java.util.List;

public abstract class RangeContainer {
    protected List<Range> list;

    public String getFineBySpeed(double speed) {
        for (Range item : list) {
            if (speed > item.getMin() && speed <= item.getMax())
                return item.getFine();
        }
        return null;
    }
}
