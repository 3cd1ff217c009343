package com.lorvelix.pblibrary4campus;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class style {
        public static final int AppTheme=0x7f060003;
        public static final int AppBaseTheme=0x7f060000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020660;
    }
    public static final class string {
        public static final int app_name=0x7f0d001c;
    }
}
