/*
 * Wraps the given range list for speed lookups via RangeContainer.
 */
package com.mivolin.ipokuta.model;

import java.util.List;

public class CityRangeContainer extends RangeContainer {
    public CityRangeContainer(List<Range> list) {
        this.list = list;
    }
}
