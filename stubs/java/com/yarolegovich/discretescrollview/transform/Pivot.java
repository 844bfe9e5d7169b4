package com.yarolegovich.discretescrollview.transform;

/**
 * Stand-in for DiscreteScrollView's pivots: the point of an item that it is scaled around, as a
 * fraction of its width or height.
 */
public class Pivot {

    public enum X {
        CENTER(0.5f);

        final float fraction;

        X(float fraction) {
            this.fraction = fraction;
        }
    }

    public enum Y {
        CENTER(0.5f);

        final float fraction;

        Y(float fraction) {
            this.fraction = fraction;
        }
    }
}
