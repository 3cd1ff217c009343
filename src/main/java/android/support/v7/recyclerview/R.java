package android.support.v7.recyclerview;

import com.lorvelix.campus.R.attr;

/**
 * The library R of the support library's recyclerview-v7, which its classes read: each field has
 * the value of the app R's resource of the same type and name, as aapt gives a library's R. The
 * styleable array lists its attributes in ascending id order, as obtainStyledAttributes needs.
 */
public final class R {
    public static final class dimen {
        public static final int fastscroll_default_thickness = com.lorvelix.campus.R.dimen.fastscroll_default_thickness;
        public static final int fastscroll_margin = com.lorvelix.campus.R.dimen.fastscroll_margin;
        public static final int fastscroll_minimum_range = com.lorvelix.campus.R.dimen.fastscroll_minimum_range;
        public static final int item_touch_helper_max_drag_scroll_per_frame = com.lorvelix.campus.R.dimen.item_touch_helper_max_drag_scroll_per_frame;
        public static final int item_touch_helper_swipe_escape_max_velocity = com.lorvelix.campus.R.dimen.item_touch_helper_swipe_escape_max_velocity;
        public static final int item_touch_helper_swipe_escape_velocity = com.lorvelix.campus.R.dimen.item_touch_helper_swipe_escape_velocity;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = com.lorvelix.campus.R.id.item_touch_helper_previous_elevation;
    }

    public static final class styleable {
        public static final int[] RecyclerView = {
                android.R.attr.orientation, android.R.attr.descendantFocusability,
                attr.fastScrollEnabled, attr.fastScrollHorizontalThumbDrawable, attr.fastScrollHorizontalTrackDrawable,
                attr.fastScrollVerticalThumbDrawable, attr.fastScrollVerticalTrackDrawable,
                attr.layoutManager, attr.reverseLayout, attr.spanCount, attr.stackFromEnd};
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
