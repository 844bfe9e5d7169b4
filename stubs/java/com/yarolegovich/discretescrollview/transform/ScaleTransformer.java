package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/**
 * Stand-in for DiscreteScrollView's scale transformer: the centred item has the max scale, and an
 * item one width or more away from the centre the min scale, in between in proportion.
 */
public class ScaleTransformer {
    private float maxScale = 1f;
    private float minScale = 0.8f;
    private Pivot.X pivotX = Pivot.X.CENTER;
    private Pivot.Y pivotY = Pivot.Y.CENTER;

    /**
     * position is the item's distance from the centre in item widths, negative to the left.
     */
    public void transformItem(View item, float position) {
        item.setPivotX(pivotX.fraction * item.getWidth());
        item.setPivotY(pivotY.fraction * item.getHeight());
        float closeness = 1f - Math.min(Math.abs(position), 1f);
        float scale = minScale + (maxScale - minScale) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMaxScale(float scale) {
            transformer.maxScale = scale;
            return this;
        }

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public Builder setPivotX(Pivot.X pivot) {
            transformer.pivotX = pivot;
            return this;
        }

        public Builder setPivotY(Pivot.Y pivot) {
            transformer.pivotY = pivot;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
