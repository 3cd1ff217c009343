/*
 * Models a doodle as a list of points, each with a point type string, coordinates, a creation time
 * in seconds and an optional color. A color arrives either as an Android int, turned into a
 * lowercase "0xRRGGBB" string, or as an already formatted string; toHexIntValue turns such a
 * string back into its RGB number. PointType holds the type strings for stroke starts and moves,
 * read through getType.
 */
package com.lorvelix.entity;

import android.annotation.SuppressLint;

import com.lorvelix.utils.LogUtils;

import java.util.List;

public class DoodleMsgModel {

    public enum PointType {
        DOWN("startPoint"), MOVE("moveToPoint");

        private PointType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        private String type;
    }

    public List<DoodleEntity> points;

    @SuppressLint("DefaultLocale")
    public static class DoodleEntity {

        /**
         * When tmpColor is -1 no conversion runs and color stays null.
         */
        public DoodleEntity(String type, float x, float y, int tmpColor) {
            this.type = type;
            this.x = x;
            this.y = y;
            // Epoch milliseconds divided by 1000 as a double, so the seconds string keeps a
            // fractional part.
            this.time = String.valueOf((double) System.currentTimeMillis() / 1000);
            if (tmpColor != -1) {
                LogUtils.log("Doodle", "DoodleEntity====>color:" + tmpColor);
                color = transformColor(tmpColor);
                LogUtils.log("Doodle", "DoodleEntity====>this color:" + color);
            }
        }

        public DoodleEntity(String type, float x, float y, String color) {
            this.type = type;
            this.x = x;
            this.y = y;
            this.time = String.valueOf((double) System.currentTimeMillis() / 1000);
            this.color = color;
        }

        @Override
        public String toString() {
            return "DoodleEntity [type=" + type + ", x=" + x + ", y=" + y + ", time=" + time + ", color=" + color + "]";
        }

        /**
         * Drops the alpha byte and keeps RGB; for example 0xFF3366CC gives red 0x33, green 0x66,
         * blue 0xCC and the string "0x3366cc".
         */
        private String transformColor(int color) {
            String hexValue = "0x";
            int red = (0xff0000 & color) >> 16;
            int green = (0xff00 & color) >> 8;
            int blue = 0xff & color;
            String redVal = toHexValue(red);
            String greenVal = toHexValue(green);
            String blueVal = toHexValue(blue);
            hexValue = hexValue + redVal + greenVal + blueVal;
            return hexValue;
        }

        private String toHexValue(int val) {
            // Masks to one byte and pads to two digits, so 5 becomes "05" and 204 becomes "cc".
            StringBuilder result = new StringBuilder(Integer.toHexString(val & 0xFF));
            // pad to two hex digits with a leading zero
            while (result.length() < 2) {
                result.insert(0, "0");
            }
            return result.toString().toLowerCase();
        }

        public int toHexIntValue(String val) {
            // Skips the two-character prefix, so "0x3366cc" parses to 3368652; a string shorter
            // than two characters throws.
            String colorVal = val.substring(2);
            return Integer.parseInt(colorVal, 16);
        }

        public String type;
        public float x, y;
        private String time;
        public String color;

    }
}
