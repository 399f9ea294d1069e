package com.mivolin.ipokuta.model;

/**
 * A range of km/h over the limit and its fine.
 */
public class Range {
    private int min;
    private int max;
    private String fine;

    public Range(int min, int max, String fine) {
        this.min = min;
        this.max = max;
        this.fine = fine;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public String getFine() {
        return fine;
    }
}
