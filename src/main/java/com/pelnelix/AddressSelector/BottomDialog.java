/*
 * Runs the four-level pick inside a bottom-anchored, full-width dialog. It shares one state among
 * its methods: a list and a picked index per level, plus the level on show. onPick records a pick,
 * clears the deeper levels and asks the provider for the next list. nextLevelOrFinish then either
 * shows that list or reports the selection. showLevel, updateTabs and AddressAdapter all redraw
 * purely from this state.
 */
package com.pelnelix.AddressSelector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnelix.AddressSelector.model.City;
import com.pelnelix.AddressSelector.model.County;
import com.pelnelix.AddressSelector.model.Province;
import com.pelnelix.AddressSelector.model.Street;
import com.valbevan.rebate.R;

import java.util.List;

/**
 * 底部弹出的省市区选择框，数据来自 DefaultAddressProvider。
 * Picking an item loads the next level; when a level comes back empty (streets always do), the
 * choice so far goes to OnAddressSelectedListener, with null for the levels not reached. A tab
 * for an earlier level shows that list again, and a new pick there clears the levels below it.
 * The dialog stays open until the caller dismisses it.
 */
public class BottomDialog extends Dialog {

    /**
     * These constants double as indexes into tabs and as the cases that onPick, selectedName and
     * itemsOf switch on.
     */
    private static final int LEVEL_PROVINCE = 0;
    private static final int LEVEL_CITY = 1;
    private static final int LEVEL_COUNTY = 2;
    private static final int LEVEL_STREET = 3;

    private final AddressProvider addressProvider;
    private OnAddressSelectedListener listener;

    private List<Province> provinces;
    private List<City> cities;
    private List<County> counties;
    private List<Street> streets;
    /**
     * -1 means nothing is picked at that level; finishSelect and selectedName turn it into null.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int countyIndex = -1;
    private int streetIndex = -1;
    /** The level whose list is on show. */
    private int level = LEVEL_PROVINCE;

    private final TextView[] tabs = new TextView[4];
    private final ProgressBar progressBar;
    private final AddressAdapter adapter = new AddressAdapter();

    public BottomDialog(Context context) {
        super(context, R.style.ViewDialog);
        // The cast requires the dialog to be built with an Activity; any other Context throws
        // ClassCastException.
        addressProvider = new DefaultAddressProvider((Activity) context);
        setContentView(R.layout.dialog_address_selector);
        // The window is widened to full width and pinned to the bottom edge after the content view
        // is set.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        tabs[LEVEL_PROVINCE] = (TextView) findViewById(R.id.tv_address_province);
        tabs[LEVEL_CITY] = (TextView) findViewById(R.id.tv_address_city);
        tabs[LEVEL_COUNTY] = (TextView) findViewById(R.id.tv_address_county);
        tabs[LEVEL_STREET] = (TextView) findViewById(R.id.tv_address_street);
        for (int i = 0; i < tabs.length; i++) {
            // Each listener captures its own copy of the index. Tapping a tab only changes the
            // level on show and keeps every pick.
            final int tabLevel = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLevel(tabLevel);
                }
            });
        }
        progressBar = (ProgressBar) findViewById(R.id.pb_address_loading);
        ListView listView = (ListView) findViewById(R.id.lv_address_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPick(position);
            }
        });

        // The spinner stays until the provinces arrive, when showLevel hides it.
        progressBar.setVisibility(View.VISIBLE);
        addressProvider.provideProvinces(new AddressProvider.AddressReceiver<Province>() {
            @Override
            public void send(List<Province> data) {
                provinces = data;
                showLevel(LEVEL_PROVINCE);
            }
        });
        // If the provinces arrive later, this first pass sees level 0 and no picks, so only the
        // first tab shows, with the please-select text.
        updateTabs();
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The position indexes the list of the level on show, so it must be called while that list is
     * non-null.
     */
    private void onPick(int position) {
        switch (level) {
            case LEVEL_PROVINCE:
                provinceIndex = position;
                // Clearing every deeper list and index here stops a later finishSelect or tab from
                // reporting a city of the previous province.
                cities = null;
                cityIndex = -1;
                counties = null;
                countyIndex = -1;
                streets = null;
                streetIndex = -1;
                progressBar.setVisibility(View.VISIBLE);
                // The fetch uses the picked item's id, and the answer may arrive after this method
                // returns.
                addressProvider.provideCitiesWith(provinces.get(position).provinceid, new AddressProvider.AddressReceiver<City>() {
                    @Override
                    public void send(List<City> data) {
                        cities = data;
                        // The list is stored even when empty, so finishSelect can rely on
                        // cityIndex still being -1.
                        nextLevelOrFinish(LEVEL_CITY, data);
                    }
                });
                break;
            case LEVEL_CITY:
                cityIndex = position;
                counties = null;
                countyIndex = -1;
                streets = null;
                streetIndex = -1;
                progressBar.setVisibility(View.VISIBLE);
                addressProvider.provideCountiesWith(cities.get(position).cityid, new AddressProvider.AddressReceiver<County>() {
                    @Override
                    public void send(List<County> data) {
                        counties = data;
                        nextLevelOrFinish(LEVEL_COUNTY, data);
                    }
                });
                break;
            case LEVEL_COUNTY:
                countyIndex = position;
                streets = null;
                streetIndex = -1;
                progressBar.setVisibility(View.VISIBLE);
                addressProvider.provideStreetsWith(counties.get(position).areaid, new AddressProvider.AddressReceiver<Street>() {
                    @Override
                    public void send(List<Street> data) {
                        streets = data;
                        nextLevelOrFinish(LEVEL_STREET, data);
                    }
                });
                break;
            case LEVEL_STREET:
                streetIndex = position;
                // The street level has nothing below it, so a pick there reports at once.
                finishSelect();
                break;
        }
        // This runs before an asynchronous answer arrives. After a province pick at level 0, the
        // first tab shows its name while the next tab waits for showLevel.
        updateTabs();
        // Rebinds the rows so the new pick is highlighted at once.
        adapter.notifyDataSetChanged();
    }

    private void nextLevelOrFinish(int nextLevel, List<?> data) {
        // On an empty answer the level on show does not change, so the list the user picked from
        // stays visible.
        if (data == null || data.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            updateTabs();
            finishSelect();
        } else {
            showLevel(nextLevel);
        }
    }

    /**
     * Without a listener the pick is dropped silently. Each index is checked before use, so levels
     * never reached come out as null.
     */
    private void finishSelect() {
        if (listener != null) {
            listener.onAddressSelected(
                    provinceIndex >= 0 ? provinces.get(provinceIndex) : null,
                    cityIndex >= 0 ? cities.get(cityIndex) : null,
                    countyIndex >= 0 ? counties.get(countyIndex) : null,
                    streetIndex >= 0 ? streets.get(streetIndex) : null);
        }
    }

    /**
     * Only switches which stored list is shown; it fetches nothing, so the list for newLevel must
     * already be loaded.
     */
    private void showLevel(int newLevel) {
        level = newLevel;
        progressBar.setVisibility(View.GONE);
        updateTabs();
        adapter.notifyDataSetChanged();
    }

    /**
     * 已选的级别显示名称，正在选的显示“请选择”，其后的级别隐藏。
     */
    private void updateTabs() {
        // Tabs show up to the deeper of the level on show and the deepest pick. With a province
        // and city picked and the province tab tapped, shown is 1, so tabs 0 and 1 show and tab 0
        // is selected. After a province pick moves the dialog to the city level, shown is also 1,
        // and tab 1 reads please-select.
        int shown = Math.max(level, lastPickedLevel());
        for (int i = 0; i < tabs.length; i++) {
            if (i > shown) {
                tabs[i].setVisibility(View.GONE);
                continue;
            }
            tabs[i].setVisibility(View.VISIBLE);
            String name = selectedName(i);
            // A tab with no pick, the one for the level being chosen, shows the please-select
            // string.
            tabs[i].setText(name != null ? name : getContext().getString(R.string.address_please_select));
            // The selected state marks the tab whose list is currently in the dialog.
            tabs[i].setSelected(i == level);
        }
    }

    /** The deepest level with a pick, or -1. */
    private int lastPickedLevel() {
        if (streetIndex >= 0) {
            return LEVEL_STREET;
        } else if (countyIndex >= 0) {
            return LEVEL_COUNTY;
        } else if (cityIndex >= 0) {
            return LEVEL_CITY;
        } else if (provinceIndex >= 0) {
            return LEVEL_PROVINCE;
        }
        return -1;
    }

    private String selectedName(int tabLevel) {
        switch (tabLevel) {
            case LEVEL_PROVINCE:
                return provinceIndex >= 0 ? provinces.get(provinceIndex).province : null;
            case LEVEL_CITY:
                return cityIndex >= 0 ? cities.get(cityIndex).city : null;
            case LEVEL_COUNTY:
                return countyIndex >= 0 ? counties.get(countyIndex).area : null;
            default:
                return streetIndex >= 0 ? streets.get(streetIndex).name : null;
        }
    }

    /**
     * Maps a level to its list, and null until that list has arrived. Any value above the county
     * level falls to streets.
     */
    private List<?> itemsOf(int itemLevel) {
        switch (itemLevel) {
            case LEVEL_PROVINCE:
                return provinces;
            case LEVEL_CITY:
                return cities;
            case LEVEL_COUNTY:
                return counties;
            default:
                return streets;
        }
    }

    /**
     * Returns -1 when the level has no pick, so no row matches in getView.
     */
    private int selectedIndexOf(int itemLevel) {
        switch (itemLevel) {
            case LEVEL_PROVINCE:
                return provinceIndex;
            case LEVEL_CITY:
                return cityIndex;
            case LEVEL_COUNTY:
                return countyIndex;
            default:
                return streetIndex;
        }
    }

    /**
     * Every method reads level on each call, so notifyDataSetChanged after a level change swaps
     * the whole list.
     */
    private class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            List<?> items = itemsOf(level);
            // A list that has not arrived counts as empty rather than failing.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Called only for positions below getCount, so the list here is non-null.
            return itemsOf(level).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when it can; the cast assumes item_address_selector has a
            // TextView as its root.
            TextView textView = (TextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_address_selector, parent, false));
            String name;
            switch (level) {
                case LEVEL_PROVINCE:
                    name = provinces.get(position).province;
                    break;
                case LEVEL_CITY:
                    name = cities.get(position).city;
                    break;
                case LEVEL_COUNTY:
                    name = counties.get(position).area;
                    break;
                default:
                    name = streets.get(position).name;
                    break;
            }
            textView.setText(name);
            // 已选中的一项高亮
            textView.setSelected(position == selectedIndexOf(level));
            return textView;
        }
    }
}
