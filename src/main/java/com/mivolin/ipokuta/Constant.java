/*
 * Speed limits in km/h for each road type, and the preset keys under which the chosen type is
 * saved.
 */
package com.mivolin.ipokuta;

public class Constant {


    public static final int SPEED_URBAN = 50;
    public static final int SPEED_EXTRA_URBAN = 90;

    public static final int SPEED_HIGHWAY = 130;

    public static final String PRESET_URBAN = "urban";
    public static final String PRESET_EXTRA_URBAN = "extra_urban";
    public static final String PRESET_HIGHWAY = "highway";

}
