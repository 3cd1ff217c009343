package com.lorvelix.chat.ui.view.layout;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Packs items into rows: each row takes items until, scaled to one common height, they fill the
 * width at or below the maximum row height, or until it holds the maximum count of items.
 */
public class AspectRatioCalculator {

    /**
     * Width over height of the item at a position.
     */
    public interface AspectRatioProvider {
        double getAspectRatio(int position);
    }

    private final AspectRatioProvider provider;

    public AspectRatioCalculator(AspectRatioProvider provider) {
        this.provider = provider;
    }

    /**
     * The frame of every item, rows stacked from y 0.
     */
    public List<Rect> layout(int count, int width, int maxRowHeight, int maxRowCount) {
        List<Rect> frames = new ArrayList<>();
        int top = 0;
        int start = 0;
        while (start < count) {
            double ratioSum = 0;
            int end = start;
            // add items until the row, scaled to the width, is no higher than the maximum
            while (end < count && (end - start) < maxRowCount) {
                ratioSum += ratio(end);
                end++;
                if (width / ratioSum <= maxRowHeight) {
                    break;
                }
            }
            int height = (int) Math.min(maxRowHeight, width / ratioSum);
            int left = 0;
            for (int i = start; i < end; i++) {
                int w = i == end - 1 && width / ratioSum <= maxRowHeight ? width - left : (int) (height * ratio(i));
                frames.add(new Rect(left, top, left + w, top + height));
                left += w;
            }
            top += height;
            start = end;
        }
        return frames;
    }

    private double ratio(int position) {
        double ratio = provider.getAspectRatio(position);
        // an unknown size counts as a square
        return ratio > 0 && !Double.isInfinite(ratio) ? ratio : 1.0;
    }
}
