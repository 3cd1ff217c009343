/*
 * A RelativeLayout that inflates the search input layout and hosts it as its only child. Every
 * constructor runs the same setup, so it works both from XML and from code. References to the
 * input field, hint row and text view are kept in fields.
 */
package com.lorvelix.ui.view.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelix.campus.R;

/**
 * 搜索edittext
 */
public class SearchEditView extends RelativeLayout {

    private Context mContext;
    private RelativeLayout contentView;
    private EditText search_input;
    private LinearLayout hint_line;
    private TextView search_txt;

    public SearchEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initUI();
    }

    public SearchEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initUI();
    }

    public SearchEditView(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    private void initUI() {
        // Inflated without a parent and then added, so the inner layout sits as a child of this
        // view.
        contentView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.search_edit_layout, null);
        addView(contentView);
        // The lookups run on the inflated child, which holds these ids.
        search_input = (EditText) contentView.findViewById(R.id.search_input);
        hint_line = (LinearLayout) contentView.findViewById(R.id.hint_line);
        search_txt = (TextView) contentView.findViewById(R.id.search_txt);
    }
}
