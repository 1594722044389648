/*
 * Shows three side-by-side lists for picking a province, then a city, then a district from a tree
 * of Area objects. Picking a province fills the city list with its children and empties the
 * district list. Picking a city fills the district list, and picking a district passes all three
 * picks to the listener. The picks made so far are kept in province and city between taps.
 */
package com.eltetor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cn.altetix.R;

import java.util.ArrayList;

/**
 * 省、市、区三级联动选择：选到区时回调三级
 */
public class CascadingMenuView extends LinearLayout {

    private ListView listProvince, listCity, listDistrict;
    private ArrayAdapter<Area> adapterCity, adapterDistrict;
    private Area province, city;
    private CascadingMenuViewOnSelectListener onSelectListener;

    public CascadingMenuView(Context context, final ArrayList<Area> areas) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_cascading_menu, this, true);
        listProvince = (ListView) findViewById(R.id.list_province);
        listCity = (ListView) findViewById(R.id.list_city);
        listDistrict = (ListView) findViewById(R.id.list_district);

        // The province list reads areas directly, so the click handler can index that same list by
        // position.
        listProvince.setAdapter(new ArrayAdapter<Area>(context, R.layout.item_cascading, R.id.txt, areas));
        adapterCity = new ArrayAdapter<Area>(context, R.layout.item_cascading, R.id.txt, new ArrayList<Area>());
        listCity.setAdapter(adapterCity);
        adapterDistrict = new ArrayAdapter<Area>(context, R.layout.item_cascading, R.id.txt, new ArrayList<Area>());
        listDistrict.setAdapter(adapterDistrict);

        listProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                province = areas.get(position);
                // Cleared so a city left over from the previous province never reaches the
                // listener.
                city = null;
                show(listCity, adapterCity, province.getChildren());
                // The district list fills only after a city tap, so a district tap always comes
                // with a non-null province and city.
                show(listDistrict, adapterDistrict, new ArrayList<Area>());
            }
        });
        listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                city = adapterCity.getItem(position);
                show(listDistrict, adapterDistrict, city.getChildren());
            }
        });
        listDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, district taps are ignored.
                if (onSelectListener != null) {
                    onSelectListener.getValue(province, city, adapterDistrict.getItem(position));
                }
            }
        });
    }

    private void show(ListView listView, ArrayAdapter<Area> adapter, ArrayList<Area> data) {
        // clearChoices drops any checked row left from the previous data; ArrayAdapter's clear and
        // addAll each notify the list by default.
        listView.clearChoices();
        adapter.clear();
        adapter.addAll(data);
    }

    public void setCascadingMenuViewOnSelectListener(CascadingMenuViewOnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
