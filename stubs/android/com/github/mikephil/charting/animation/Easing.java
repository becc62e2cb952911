// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, JitPack only, not served): the easing
// options of the chart animations.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear,
        EaseInQuad;

        /** Maps the elapsed fraction (0..1) to the drawn fraction. */
        public float getInterpolation(float input) {
            switch (this) {
                case EaseInQuad:
                    return input * input;
                default:
                    return input;
            }
        }
    }
}
