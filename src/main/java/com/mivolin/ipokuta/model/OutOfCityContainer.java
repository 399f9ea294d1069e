/*
 * Holds the given range list; lookups come from RangeContainer.getFineBySpeed.
 */
package com.mivolin.ipokuta.model;

import java.util.List;

public class OutOfCityContainer extends RangeContainer {
    public OutOfCityContainer(List<Range> list) {
        this.list = list;
    }
}
