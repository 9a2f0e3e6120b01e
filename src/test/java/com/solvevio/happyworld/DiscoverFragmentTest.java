package com.solvevio.happyworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.SearchView;

import com.solvevio.happyworld.fragments.DiscoverFragment;
import com.solvevio.happyworld.models.VideoInfo;

import org.junit.Test;

public class DiscoverFragmentTest extends AppTest {

    @Test
    public void pagesOnScrollAndSearches() {
        DiscoverFragment fragment = (DiscoverFragment) startOnTab(1);
        ListView list = fragment.getListView();
        waitFor(() -> list.getCount() == 20);
        assertEquals(22, item(list, 0).getId());
        // The first page may be asked for more than once as the screen and its menu are built.
        cancelPendingLoads();

        // Scrolled to the end, the list asks for the rest once, however often it stops there.
        list.setSelection(19);
        idle();
        fragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        fragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getCount() == 22);
        settle();
        assertEquals(22, list.getCount());
        assertEquals(1, item(list, 21).getId());

        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.searchAB).getActionView();
        search.setQuery("MARKET", true);
        waitFor(() -> list.getCount() == 2);
        for (int i = 0; i < 2; i++) {
            VideoInfo video = item(list, i);
            assertTrue((video.getTitle() + video.getDescription()).toLowerCase().contains("market"));
        }

        search.setQuery("", false);
        waitFor(() -> list.getCount() == 20);
    }
}
