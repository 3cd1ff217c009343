package com.baidu.android;

/**
 * The library R of the Baidu android common resources: each field has the value of the app R's field of the same
 * type and name, as aapt gives a library's R.
 */
public final class R {
    public static final class dimen {
        public static final int padding_small = com.lorvelix.campus.R.dimen.padding_small;
        public static final int padding_medium = com.lorvelix.campus.R.dimen.padding_medium;
        public static final int padding_large = com.lorvelix.campus.R.dimen.padding_large;
    }

    public static final class id {
        public static final int title_bar = com.lorvelix.campus.R.id.title_bar;
        public static final int actionbar_back = com.lorvelix.campus.R.id.actionbar_back;
        public static final int actionbar_title = com.lorvelix.campus.R.id.actionbar_title;
        public static final int right_tv_btn = com.lorvelix.campus.R.id.right_tv_btn;
        public static final int empty_view = com.lorvelix.campus.R.id.empty_view;
        public static final int tv_empty = com.lorvelix.campus.R.id.tv_empty;
        public static final int lv = com.lorvelix.campus.R.id.lv;
        public static final int pg_loading = com.lorvelix.campus.R.id.pg_loading;
        public static final int tv_loading = com.lorvelix.campus.R.id.tv_loading;
    }

    public static final class layout {
        public static final int item_loading_with_txt = com.lorvelix.campus.R.layout.item_loading_with_txt;
    }

    public static final class string {
        public static final int clear_empty = com.lorvelix.campus.R.string.clear_empty;
    }
}
