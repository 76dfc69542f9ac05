/*
 * Linear maps between the origami and spring scales. Tension 30 corresponds to 194, with 3.62
 * spring units per origami unit; friction 8 corresponds to 25, with 3 per unit. Zero maps to zero
 * in both directions, so toTension(50) gives 266.4 and toFriction(7) gives 22.
 */
package com.oblatia.framework.ui.widgets.switchbutton;

/**
 * Converts tension and friction values between the origami scale and the spring scale.
 */
public class TensionConverter {

    public static double toTension(double inOrigamiTension) {
        return 0 != inOrigamiTension ? 194.0 + (inOrigamiTension - 30) * 3.62 : 0;
    }

    public static double fromTension(double inSpringTension) {
        return 0 != inSpringTension ? 30 + (inSpringTension - 194.0) / 3.62 : 0;
    }

    public static double toFriction(double inOrigamiFriction) {
        return 0 != inOrigamiFriction ? 25.0 + (inOrigamiFriction - 8.0) * 3.0 : 0;
    }

    public static double fromFriction(double inSpringFriction) {
        return 0 != inSpringFriction ? 8.0 + (inSpringFriction - 25.0) / 3.0 : 0;
    }
}
