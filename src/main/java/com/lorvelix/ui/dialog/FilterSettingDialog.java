/*
 * Shows a bottom dialog with a grid of filter icons that the user can mark and then delete as a
 * group. The dialog owns the selection list, and both FilterItemClickListener and the select-all
 * button edit it. After each edit, updateDeleteButton and notifyDataSetChanged refresh the button
 * label and the check marks. setFilters supplies the list to show, show resets the selection on
 * every opening, and the delete button hands the selection to the FilterSelectionListener before
 * dismissing.
 */
package com.lorvelix.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.network.http.data.result.Filter;
import com.lorvelix.ui.adapter.filter.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FilterSettingDialog extends Dialog implements View.OnClickListener {

    private FilterSelectionListener listener;

    private GridView gridView;

    TextView selectAllButton;

    private TextView deleteButton;

    private List<Filter> filters;

    /**
     * Shared with FilterItemClickListener. Membership is tested with contains and remove, so it
     * relies on Filter's equals, and the order follows the order of taps.
     */
    ArrayList<Filter> selectedFilters = new ArrayList<Filter>();

    FilterAdapter adapter;

    public interface FilterSelectionListener {

        /**
         * Receives the dialog's own selectedFilters list, which show clears the next time the
         * dialog opens.
         */
        void onDelete(List<Filter> filters);
    }

    public FilterSettingDialog(Context context) {
        super(context, R.style.FullScreenDialog_BottomIn);
        setContentView(R.layout.layout_filter_setting);
        findViewById(R.id.action_close).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gv);
        selectAllButton = (TextView) findViewById(R.id.btn_select_all);
        deleteButton = (TextView) findViewById(R.id.btn_delete);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        adapter = new FilterAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new FilterItemClickListener(this));
    }

    /**
     * Enables deletion only when something is selected and puts the count in the label, e.g. three
     * marked filters give "删除(3)".
     */
    final void updateDeleteButton() {
        if (selectedFilters.size() > 0) {
            deleteButton.setEnabled(true);
            deleteButton.setText("删除(" + selectedFilters.size() + ")");
        } else {
            deleteButton.setEnabled(false);
            deleteButton.setText("删除");
        }
    }

    @Override
    public void show() {
        // super.show runs first, then the selection from any earlier opening is dropped, so each
        // showing starts with nothing marked.
        super.show();
        selectedFilters.clear();
        selectAllButton.setSelected(false);
        selectAllButton.setText("全选");
        updateDeleteButton();
        adapter.notifyDataSetChanged();
    }

    public void setListener(FilterSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_close:
                dismiss();
                break;

            case R.id.btn_delete:
                if (listener != null) {
                    listener.onDelete(selectedFilters);
                }
                dismiss();
                break;

            case R.id.btn_select_all:

                // The button's selected state is the record of whether everything is selected, so
                // it is read here rather than comparing sizes.
                if (selectAllButton.isSelected()) {
                    selectAllButton.setSelected(false);
                    selectAllButton.setText("全选");
                    selectedFilters.clear();
                } else {
                    selectedFilters.clear();
                    // The list is cleared before addAll so that filters already marked are not
                    // added a second time.
                    selectedFilters.addAll(filters);
                    selectAllButton.setSelected(true);
                    selectAllButton.setText("取消全选");
                }
                updateDeleteButton();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
        adapter.notifyDataSetChanged();
    }

    class FilterAdapter extends BaseAdapter {

        @Override
        public Object getItem(int i) {
            return getFilter(i);
        }

        @Override
        public int getCount() {
            // A null filters list means none has been set yet, and the grid shows as empty.
            return filters == null ? 0 : filters.size();
        }

        public Filter getFilter(int index) {
            return filters == null ? null : filters.get(index);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_camera_filter, viewGroup, false);
                view.setTag(new FilterViewHolder(view));
            }
            Filter filter = getFilter(position);
            // The second argument to bind is true when the filter is not selected, and that hides
            // the check mark.
            if (filter != null) {
                ((FilterViewHolder) view.getTag()).bind(filter, !selectedFilters.contains(filter));
            }
            return view;
        }
    }

    private class FilterViewHolder extends BaseViewHolder {

        /**
         * The shared holder layout is trimmed down to just the icon, with a red check mark image
         * for selected cells.
         */
        public FilterViewHolder(View itemView) {
            super(itemView);
            labelView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            subLabelView.setVisibility(View.GONE);
            checkMark.setImageResource(R.drawable.camera_filter_selected_red);
            extraView.setVisibility(View.GONE);
        }

        @Override
        public void bind(Filter filter, boolean isShow) {
            // Clears the bitmap left over from a recycled cell before the async load, so an old
            // icon does not show in the meantime.
            imageView.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(filter.icon, imageView);
            if (isShow) {
                checkMark.setVisibility(View.GONE);
            } else {
                checkMark.setVisibility(View.VISIBLE);
            }
        }
    }
}
