/*
 * Shows a sorted country list grouped under letter headers, flattening the sections into one list
 * of header rows and country rows. rebuildSections sorts the countries with CountryComparator and
 * groups neighbouring entries by the first pinyin letter of their Chinese name into CountryLabel
 * sections. It can put a ☆ section holding one China entry first, and it records each header's
 * position in letterPositions. getCount, getItemViewType, getCountry and getSectionIndex all walk
 * the same labels list, where each section takes count + 1 positions: its header, then its
 * countries. Tapping a country row posts that country to the handler through CountryClickListener.
 */
package com.lorvelix.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelix.campus.R;
import com.lorvelix.entity.Country;
import com.lorvelix.entity.CountryLabel;
import com.lorvelix.utils.PinyinHelper;
import com.lorvelix.utils.PinyinHelper.PinyinToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryCodeAdapter extends BaseAdapter {
    private final static String TAG = CountryCodeAdapter.class.getSimpleName();
    protected List<Country> countries;

    protected Context context;
    /**
     * Maps a section's index character, as a string, to the list position of its header; it is
     * filled as a side effect of getItemViewType.
     */
    protected Map<String, Integer> letterPositions;

    protected List<CountryLabel> labels;
    /**
     * Package-visible so that CountryClickListener can post to it; when it is null, clicks are
     * ignored.
     */
    Handler handler;
    /**
     * 0 puts the ☆ China section first, and any other value leaves it out; only setCountries
     * changes it.
     */
    private int showHeader = 0;

    public CountryCodeAdapter(List<Country> countries, Context context, Handler handler) {
        this.countries = countries;
        this.context = context;
        this.handler = handler;
        letterPositions = new HashMap<String, Integer>();
        // Sorts the caller's own list in place, because Collections.sort reorders the list it is
        // given.
        rebuildSections();
    }

    public Map<String, Integer> getLetterPositions() {
        return letterPositions;
    }

    /**
     * Must run after any change to countries or showHeader and before the list redraws, because
     * every position lookup reads labels; notifyDataSetChanged calls it for that reason.
     */
    private void rebuildSections() {
        if(countries == null) {
            return;
        }
        // The grouping below only merges neighbours with the same letter, so the list must be
        // sorted first for each letter to end up in one section.
        Collections.sort(countries, new CountryComparator(this));

        if (labels != null) {
            labels.clear();
        } else {
            labels = new ArrayList<CountryLabel>();
        }
        if (showHeader == 0) {
            CountryLabel mLabel = new CountryLabel();
            mLabel.index = '☆';
            mLabel.count = 1;
            Country mCountry = new Country();
            mCountry.cname = "中国";
            mCountry.ename = "China";
            mCountry.phoneCode = "86";
            mLabel.persons.add(mCountry);
            labels.add(mLabel);
        }
        // preIndex is the index in labels of the section being filled, and preCharacter is that
        // section's letter.
        int preIndex = 0;
        int header = showHeader;
        char preCharacter = 'A';
        for (int i = 0; i < countries.size(); i++) {
            Country person = countries.get(i);

            char cur = '#';

            String name = person.cname;

            // Only the first pinyin token matters. A type 2 token gives the first character of
            // altPinyin, and any other type gives the first character of fullPinyin, upper-cased.
            if (!TextUtils.isEmpty(name)) {
                ArrayList<PinyinToken> tokens = PinyinHelper.getInstance().toPinyinTokens(name);
                if (tokens.size() > 0) {
                    if (tokens.get(0).type == 2) {
                        cur = tokens.get(0).altPinyin.toUpperCase().charAt(0);
                    } else {
                        cur = tokens.get(0).fullPinyin.toUpperCase().charAt(0);
                    }
                }
            }

            // Anything that isn't a letter goes into the '#' section, as do empty names that kept
            // the default.
            if (!Character.isLetter(cur)) {
                cur = '#';
            }

            // The first country always opens a new section, even when its letter equals the
            // starting 'A', because i == 0 skips the merge.
            if (i != 0 && cur == preCharacter) {
                labels.get(preIndex).persons.add(person);
                labels.get(preIndex).count++;
            } else {
                CountryLabel label = new CountryLabel();
                label.index = cur;
                label.count = 1;
                label.persons.add(person);
                labels.add(label);
                preCharacter = cur;
                // With no ☆ label, the first new label sits at index 0, so preIndex must stay 0.
                // Only the local copy is reset here, so showHeader keeps its value for later rebuilds.
                if(header == 1) {
                    header = 0;
                } else {
                    preIndex++;
                }
            }
        }

        // fills letterPositions for every section header
        letterPositions.clear();
        // getItemViewType records each header it meets in letterPositions, so walking every
        // position rebuilds the whole map. For example, sections ☆ (1 country) and A (2) put
        // headers at 0 and 2, so the map holds ☆→0 and A→2.
        for (int i = 0; i < getCount(); i++) {
            getItemViewType(i);
        }
    }

    @Override
    public int getCount() {
        // Each section adds its count plus one for its header; sections ☆ (1) and A (2) give 2 + 3
        // = 5.
        int i = 0;
        if (labels != null) {
            for (CountryLabel label : labels) {
                i += label.count + 1;
            }
        }
        return i;
    }

    /**
     * Walks the section starts: index begins at 0 and grows by count + 1 per section. A match is a
     * header (0), and anything else is a country row (1). With ☆ (1) and A (2), position 2 is the
     * A header and position 3 is a country. Each header hit also writes letterPositions.
     */
    @Override
    public int getItemViewType(int position) {
        int index = 0;
        if (labels != null) {
            for (int i = 0; index <= position && i < labels.size(); ++i) {
                if (index == position) {
                    letterPositions.put(String.valueOf(labels.get(i).index), position);
                    return 0;
                }
                index += labels.get(i).count + 1;
            }
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list view recycle header rows and country rows separately, so
        // getSectionView and getCountryView each get back a view of their own layout.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Header positions have no item and return null.
        switch (getItemViewType(position)) {
            case 0:
                break;
            case 1:
                return getCountry(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Expects a country-row position. It finds the first section whose running end passes
     * position, then subtracts that section's start and one header slot. With ☆ (1) and A (2),
     * position 4 reaches an end of 5 at A, the start is 5 - 2 - 1 = 2, and the result is A's
     * country at 4 - 2 - 1 = 1.
     */
    public Country getCountry(int position) {
        if (labels != null && labels.size() != 0) {
            int index = 0;
            for (int i = 0; i < labels.size(); i++) {
                index += labels.get(i).count + 1;
                if (position < index) {
                    if (i == 0) {
                        return labels.get(0).persons.get(position - 1);
                    }
                    int start = index - labels.get(i).count - 1;
                    return labels.get(i).persons.get(position - start - 1);
                }
            }
        }
        return null;
    }

    /**
     * Returns the section that holds position, whether header or country. Positions past the end
     * map to the last section, and with no sections the result is -1.
     */
    public int getSectionIndex(int position) {
        if (labels != null && labels.size() != 0) {
            int index = -1;
            int count = 0;
            for (int i = 0; i < labels.size(); i++) {
                count += labels.get(i).count + 1;
                if (position < count) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                return labels.size() - 1;
            }
            return index;
        }
        return -1;
    }

    /**
     * Returns 1 when the country is the last in the last section, 0 when it ends any other
     * section, and -1 otherwise. Matching uses indexOf, so it follows Country's equals.
     */
    private int getDividerState(Country person) {
        for (int i = 0; i < labels.size(); ++i) {
            CountryLabel label = labels.get(i);
            int indexPosition = label.persons.indexOf(person);
            if (indexPosition >= 0) {
                if (indexPosition == label.count - 1) {
                    return i == labels.size() - 1 ? 1 : 0;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index of the section this country opens, or -1 when it isn't the first entry of
     * any section.
     */
    private int findSectionIndex(Country person) {
        for (int i = 0; i < labels.size(); ++i) {
            CountryLabel label = labels.get(i);
            int indexPosition = label.persons.indexOf(person);
            if (indexPosition == 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = null;
        switch (getItemViewType(position)) {
            case 0:
                itemView = getSectionView(position, convertView, parent);
                break;
            case 1:
                itemView = getCountryView(position, convertView, parent);
                break;
        }
        return itemView;
    }

    protected View getCountryView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.country_code_item, null);
            CountryViewHolder holder = new CountryViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.country_content);
            holder.topLine = convertView.findViewById(R.id.top_line);
            holder.divider = convertView.findViewById(R.id.divider);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        }
        CountryViewHolder holder = (CountryViewHolder) convertView.getTag();
        // getItem returns a Country here, because getView only sends country-row positions to this
        // method.
        Country countryData = (Country) getItem(position);
        holder.nameView.setText(countryData.cname + "(+" + countryData.phoneCode + ")");
        // A new listener is set on every bind, so a recycled row reports the country it now shows.
        convertView.setOnClickListener(new CountryClickListener(this, countryData));


        // Only a section's first country gets the top line.
        if (findSectionIndex(countryData) >= 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }

        // Rows inside a section show the inner divider, and the last row of each section shows the
        // bottom line instead.
        if (getDividerState(countryData) == -1) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    protected View getSectionView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.buddy_section, null);
        }
        TextView sectionView = (TextView) convertView.findViewById(R.id.section_name);
        // The header text is the section's index character, such as 'A', '#' or '☆'.
        sectionView.setText(String.valueOf(labels.get(getSectionIndex(position)).index));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Sections are rebuilt before observers are told, so the redraw reads counts and positions
        // from the new labels.
        rebuildSections();
        super.notifyDataSetChanged();
    }

    public void setCountries(final List<Country> countries, int showHeader) {
        // Copies the given list, so the later sort reorders the copy and not the caller's list.
        this.countries = new ArrayList<Country>();
        this.countries.addAll(countries);
        this.showHeader = showHeader;
        notifyDataSetChanged();
    }

    private static class CountryViewHolder {
        public TextView nameView;
        public View topLine;
        public View divider;
        public View bottomLine;
    }

}
