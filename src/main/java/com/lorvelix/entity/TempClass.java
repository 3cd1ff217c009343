package com.lorvelix.entity;

import java.util.List;

/**
 * A share-card layout template, parsed with Gson from the template JSON of the QR-code template
 * request: a list of layouts, each a background image with text and QR-code layers placed on it
 * in the background's pixels.
 */
public class TempClass {
    private List<LayoutTemp> list;

    public List<LayoutTemp> getList() {
        return list;
    }

    public static class LayoutTemp {
        private Background background;
        private List<TempLayer> layer;

        public Background getBackground() {
            return background;
        }

        public List<TempLayer> getLayer() {
            return layer;
        }
    }

    public static class Background {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** One layer: "qrcode" draws the user's QR code, any other type draws its text. */
    public static class TempLayer {
        private String type;
        private String text;
        private int width;
        private int height;
        private float alpha = 1f;
        /** x and y of the layer's top left corner. */
        private int[] coordinate;
        private Font font;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public float getAlpha() {
            return alpha;
        }

        public int[] getCoordinate() {
            return coordinate;
        }

        public Font getFont() {
            return font;
        }
    }

    public static class Font {
        /** A decimal RGB value, such as "16711680" for red. */
        private String color;
        private float size;
        private int maxlen;

        public String getColor() {
            return color;
        }

        public float getSize() {
            return size;
        }

        public int getMaxlen() {
            return maxlen;
        }
    }
}
