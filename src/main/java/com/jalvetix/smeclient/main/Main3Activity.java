/*
 * Hosts the main screen with four tabs, keeping one content view and one root background per tab
 * index. TabMenu reports each selection as a new index and a previous index. The listener then
 * hides the previous content, shows the new one, sets the background and sets the status-bar
 * flags. Only slots 0 and 3 get views, and MainTabHome and MainTabMine bind the controls inside
 * them.
 */
package com.jalvetix.smeclient.main;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalvetix.smeclient.common.BaseActivity;
import com.lymobility.shanglv.R;

public class Main3Activity extends BaseActivity {

    private final View[] contentViews = new View[4];

    /**
     * Indexed like contentViews. A 0 entry makes setBackgroundResource clear the root background,
     * which happens for tabs 1 and 2.
     */
    private final int[] backgrounds = {
            R.drawable.icon_home_banner,
            0,
            0,
            R.drawable.bg_main_mine,
    };

    private final TabMenu.MenuSelectListener menuSelectListener = new TabMenu.MenuSelectListener() {
        @Override
        public void onSelect(int index, int preIndex) {

            // The null checks are needed because slots 1 and 2 never get a view. The previous view
            // is hidden before the new one is shown, so selecting the same tab again (index ==
            // preIndex) leaves it visible.
            if (contentViews[preIndex] != null) {
                contentViews[preIndex].setVisibility(View.GONE);
            }
            if (contentViews[index] != null) {
                contentViews[index].setVisibility(View.VISIBLE);
            }

            findView(R.id.root).setBackgroundResource(backgrounds[index]);
            // Tab 3 leaves out the light-status-bar flag, so the status icons stay light. The
            // other tabs ask for dark icons over a transparent bar.
            if (index == 3) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            } else {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        contentViews[0] = findView(R.id.main_content_home);
        contentViews[3] = findView(R.id.main_content_personal);
        // Hides every slot but home, so the start state matches TabMenu's initial selection of
        // menu_home.
        for (int i = 1; i < contentViews.length; i++) {
            if (contentViews[i] != null) {
                contentViews[i].setVisibility(View.GONE);
            }
        }
        contentViews[0].setVisibility(View.VISIBLE);
        findView(R.id.root).setBackgroundResource(backgrounds[0]);

        new TabMenu(findView(R.id.tabLayout), menuSelectListener);
        new MainTabHome(findView(R.id.main_content_home));
        new MainTabMine(this, findView(R.id.main_content_personal));
    }

}
