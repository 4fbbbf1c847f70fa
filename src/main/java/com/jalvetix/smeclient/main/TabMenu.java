/*
 * Drives a four-item bottom bar in which each item has a normal icon and a selected icon. Clicking
 * an item swaps the icons and reports the new and previous positions to a MenuSelectListener.
 * id2Pos maps click ids to positions 0 to 3, and previousMenuId remembers the last clicked id,
 * starting at the home item.
 */
package com.jalvetix.smeclient.main;

import android.view.View;

import com.lymobility.shanglv.R;

import java.util.HashMap;
import java.util.Map;

class TabMenu {

    private final View[] iconViews = new View[4];

    private final View[] iconSelectViews = new View[4];

    private final Map<Integer, Integer> id2Pos = new HashMap<>();

    private final MenuSelectListener menuSelectListener;

    /**
     * Starts at menu_home, so the first click reports preIndex 0, which matches the home tab the
     * activity shows at start.
     */
    private int previousMenuId = R.id.menu_home;

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Clicks from ids not in id2Pos are ignored. The previous position is read before
            // previousMenuId is updated: for example, home then mine gives onSelect(3, 0).
            // Clicking the current item again reports equal index and preIndex.
            if (id2Pos.containsKey(id)) {
                onMenuSelect(id2Pos.get(id), id2Pos.get(previousMenuId));
                previousMenuId = id;
            }

        }
    };

    /**
     * parent must hold all eight icon views and all four menu items. A missing menu item makes
     * this constructor throw, and a missing icon makes onMenuSelect throw.
     */
    public TabMenu(View parent, MenuSelectListener menuSelectListener) {
        this.menuSelectListener = menuSelectListener;
        iconViews[0] = parent.findViewById(R.id.icon_menu_home);
        iconViews[1] = parent.findViewById(R.id.icon_menu_manage);
        iconViews[2] = parent.findViewById(R.id.icon_menu_travel);
        iconViews[3] = parent.findViewById(R.id.icon_menu_mine);
        iconSelectViews[0] = parent.findViewById(R.id.icon_menu_home_select);
        iconSelectViews[1] = parent.findViewById(R.id.icon_menu_manage_selected);
        iconSelectViews[2] = parent.findViewById(R.id.icon_menu_travel_selected);
        iconSelectViews[3] = parent.findViewById(R.id.icon_menu_mine_selected);
        parent.findViewById(R.id.menu_home).setOnClickListener(menuClickListener);
        parent.findViewById(R.id.menu_manage).setOnClickListener(menuClickListener);
        parent.findViewById(R.id.menu_travel).setOnClickListener(menuClickListener);
        parent.findViewById(R.id.menu_mine).setOnClickListener(menuClickListener);

        id2Pos.put(R.id.menu_home, 0);
        id2Pos.put(R.id.menu_manage, 1);
        id2Pos.put(R.id.menu_travel, 2);
        id2Pos.put(R.id.menu_mine, 3);
    }


    private void onMenuSelect(int index, int preIndex) {
        // Resets all four pairs to unselected, then marks only index, so one selected icon shows
        // whichever item was chosen before.
        for (int i = 0; i < iconViews.length; i++) {
            iconViews[i].setVisibility(View.VISIBLE);
            iconSelectViews[i].setVisibility(View.GONE);
        }
        iconViews[index].setVisibility(View.GONE);
        iconSelectViews[index].setVisibility(View.VISIBLE);

        if (menuSelectListener != null) {
            menuSelectListener.onSelect(index, preIndex);
        }
    }

    public interface MenuSelectListener {
        void onSelect(int index, int preIndex);
    }
}
