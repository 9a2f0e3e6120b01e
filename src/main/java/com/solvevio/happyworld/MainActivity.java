/*
 * Builds the tab bar in onCreate from TITLES, with the activity itself as the tab listener. Each
 * tab selection then puts the fragment at that tab's position into the holder, so TITLES and
 * fragments are tied together by index.
 */
package com.solvevio.happyworld;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;

import com.solvevio.happyworld.fragments.DiscoverFragment;
import com.solvevio.happyworld.fragments.HappyMapFragment;
import com.solvevio.happyworld.fragments.PopularFragment;
import com.solvevio.happyworld.fragments.PublishFragment;

/**
 * The launcher: four action bar tabs, each swapping its one fragment instance into
 * R.id.mapFragmentHolder. The fragments show or hide the items of the menu inflated here.
 */
public class MainActivity extends Activity implements ActionBar.TabListener {
    /**
     * The order must match TITLES, because one tab position indexes both arrays: position 2 gets
     * the third title and HappyMapFragment. The instances are made with the activity and reused on
     * every selection.
     */
    private final Fragment[] fragments = {new PopularFragment(), new DiscoverFragment(),
            new HappyMapFragment(), new PublishFragment()};
    private static final int[] TITLES = {R.string.tab_popular, R.string.tab_discover, R.string.tab_map,
            R.string.tab_publish};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ActionBar actionBar = getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        for (int title : TITLES) {
            // Adding the first tab to an empty bar selects it. That is how Popular reaches the
            // holder without an explicit selection.
            actionBar.addTab(actionBar.newTab().setText(title).setTabListener(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // The action bar supplies this transaction and commits it itself, so there is no commit
        // call here. replace removes whatever fragment the holder showed before.
        ft.replace(R.id.mapFragmentHolder, fragments[tab.getPosition()]);
    }

    /**
     * Nothing to undo here, since the replace in onTabSelected already takes the old fragment out.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * Reselecting leaves the current fragment as it is.
     */
    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
