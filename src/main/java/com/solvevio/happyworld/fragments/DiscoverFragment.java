/*
 * Lists videos from ConnectionManager.searchVideos, page by page, in a list that the adapter
 * shares by reference. loadList with offset 0 replaces the contents, and any other offset appends.
 * Scrolling to the end while idle asks for the next page at the current size. Refresh and search
 * submit show the loader and reload the first page for the query, and clearing the query reloads
 * without one. A tap opens VideoActivity with the row's data, and each resume checks whether to
 * show a banner ad.
 */
package com.solvevio.happyworld.fragments;

import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvevio.happyworld.DeveloperKey;
import com.solvevio.happyworld.HappyApp;
import com.solvevio.happyworld.R;
import com.solvevio.happyworld.VideoActivity;
import com.solvevio.happyworld.adapters.VideoListAdapter;
import com.solvevio.happyworld.models.DataObject;
import com.solvevio.happyworld.models.ParcelableVideoInfo;
import com.solvevio.happyworld.models.VideoInfo;
import com.solvevio.happyworld.services.ConnectionManager;
import com.solvevio.happyworld.services.ServiceResponseListener;

import java.util.ArrayList;
import java.util.Collection;

public class DiscoverFragment extends ListFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener {
    /**
     * The adapter is built on this same list object, so loadList edits it directly and then calls
     * notifyDataSetChanged.
     */
    ArrayList<VideoInfo> arrayList = new ArrayList<VideoInfo>();
    VideoListAdapter adapter;
    ViewGroup loader;
    /**
     * True from a refresh or submit until the first page arrives. onResume shows the loader again
     * while it is set.
     */
    boolean loading;

    View rootView;
    AdView adView;

    /**
     * Remembered so that paging requests keep using the query of the last load.
     */
    String currentQuery = "";
    /**
     * True while a next page is pending, and after a page came back empty, so that scrolling to the
     * end asks for each offset once.
     */
    boolean pagingStopped;
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shows refresh and search, wires the search box to this fragment, and hides contantAB.
        menu.findItem(R.id.refreshAB).setVisible(true);
        menu.findItem(R.id.searchAB).setVisible(true);

        SearchView sv= (SearchView) menu.findItem(R.id.searchAB).getActionView();
        sv.setOnQueryTextListener(this);
        
        menu.findItem(R.id.contantAB).setVisible(false);
            super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.list_discover, container, false);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loading)
            this.loader.setVisibility(View.VISIBLE);
        
        // Checked on every resume. A 1 puts a new banner in place of the last one, a 0 empties the
        // container, and any other value or an error leaves it as it is.
        ConnectionManager.getInstance().isCommerciallTurnedOn(new ServiceResponseListener<Integer>() {
            @Override
            public void onDataResponse(Integer response) {
                // A fragment that has left its activity checks again on its next resume.
                if (getActivity() == null) {
                    return;
                }
                if (response == 1) {
                    HappyApp.setShowCommercials(response);
                    if (adView != null) {
                        adView.destroy();
                    }
                    adView = new AdView(getActivity());
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(DeveloperKey.AD_UNIT_ID);

                    RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rlAdViewPopular);
                    layout.removeAllViews();
                    layout.addView(adView);

                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                            .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
                            .build();

                    // Start loading the ad in the background.
                    adView.loadAd(adRequest);
                } else if (response == 0) {
                    RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rlAdViewPopular);
                    layout.removeAllViews();
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        adapter = new VideoListAdapter(getActivity(), arrayList);
        setListAdapter(adapter);

        // Requests the first page each time the view is created, using the query from the last
        // load.
        loadList(currentQuery, 0);

        getListView().setOnScrollListener(this);
        getListView().setOnItemClickListener(this);
        loader = (ViewGroup) view.findViewById(R.id.loader_discover);

        super.onViewCreated(view, savedInstanceState);
    }

    //for paging
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (scrollState == SCROLL_STATE_IDLE) {
            // True once the last row is on screen. For example, with 20 items and last visible
            // position 19, this loads offset 20.
            if (!pagingStopped && getListView().getLastVisiblePosition() >= getListView().getCount() - 1) {
                pagingStopped = true;
                loadList(currentQuery, arrayList.size());
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Handles the refresh action by reloading the first page of the list
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.refreshAB:
                // Same first-page reload as a search submit, with the current query.
                loader.setVisibility(View.VISIBLE);
                loading=true;
                loadList(currentQuery, 0);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void loadList(final String query, final int currNumOfItems) {

        currentQuery = query;
            ConnectionManager.getInstance().searchVideos(query, currNumOfItems, new ServiceResponseListener<DataObject>() {
                @Override
                public void onError(String message) {
                    // Allows paging again so the next scroll to the end retries the same offset.
                    pagingStopped = false;
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    // Only first-page loads hide the loader, because paging never shows it.
                    if (currNumOfItems == 0)
                        loader.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onDataResponse(DataObject response) {
                    // A first page replaces the old contents rather than being added to them.
                    if (currNumOfItems == 0) {
                        arrayList.clear();
                        loading = false;
                        loader.setVisibility(View.INVISIBLE);
                    }
                    // An empty page stops paging until a later first-page load or error resets it,
                    // and a non-empty page allows the next one.
                    pagingStopped = ((Collection<VideoInfo>) response.getResponse()).isEmpty();
                    arrayList.addAll((Collection<VideoInfo>) response.getResponse());
                    adapter.notifyDataSetChanged();
                }
            });
    }

    /**
     * Sends new intent to start VideoActivity for target position
     * @param parent The AdapterView where the click happened.
     * @param view The view within the AdapterView that was clicked (this
     *            will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        // Wraps the row's data so that it travels as an extra. VideoActivity then receives no
        // numeric id and shows this data without a network call.
        ParcelableVideoInfo parcelableVideoInfo= new ParcelableVideoInfo(adapter.getItem(position));
        intent.putExtra(VideoActivity.LIST_KEY_VIDEO_ID, parcelableVideoInfo);
        startActivity(intent);
    }

    @Override
    public boolean onQueryTextChange(String query) {

        // Only clearing the text reloads on a change, and other text waits for submit. Returning
        // false leaves the default handling to the SearchView.
        if (query.length() == 0) {
            loadList("", 0);
        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Same as refresh, but with the submitted text as the query for this and later pages.
        loader.setVisibility(View.VISIBLE);
        loading=true;
        loadList(query, 0);
        return false;
    }
}
