/*
 * Lists the videos for one pin id given to newInstance, fetched with ConnectionManager.loadVideos
 * once the view is created. The id travels in the arguments bundle under ID_NUMBER. The answer
 * replaces the contents of arrayList, which the VideoListAdapter shows, and a tapped row opens
 * VideoActivity with that video wrapped as ParcelableVideoInfo.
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
import android.widget.AdapterView;
import android.widget.Toast;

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

public class MapListFragment extends ListFragment implements AdapterView.OnItemClickListener  {

//arraylist za listu
ArrayList<VideoInfo> arrayList = new ArrayList<VideoInfo>();
VideoListAdapter adapter;
ViewGroup loader;
private static final String ID_NUMBER = "cityId";
String currentQuery = "";


/**
 * The id is kept in the arguments rather than in a field, so the fragment manager can recreate the
 * fragment with the same id.
 */
public static MapListFragment newInstance(int cityId) {
	MapListFragment fragment = new MapListFragment();
	Bundle args = new Bundle();
	args.putInt(ID_NUMBER, cityId);
	fragment.setArguments(args);
	return fragment;
}

@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	// All three action bar items are hidden while this list is shown.
	MenuItem item = menu.findItem(R.id.refreshAB);
	item.setVisible(false);
	 item = menu.findItem(R.id.searchAB);
	item.setVisible(false);
	 item = menu.findItem(R.id.contantAB);
	item.setVisible(false);
	super.onCreateOptionsMenu(menu, inflater);
}


@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.list_discover, container, false);
	setHasOptionsMenu(true);
	return rootView;
}


@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
	// The adapter wraps arrayList itself, so the callback changes that list in place and only has
	// to call notifyDataSetChanged.
	adapter = new VideoListAdapter(getActivity(), arrayList);
	setListAdapter(adapter);
	// The request starts before loader is looked up a few lines below, and onDataResponse uses
	// that field.
	loadList(getArguments().getInt(ID_NUMBER));
	getListView().setOnItemClickListener(this);
	
	loader = (ViewGroup)view.findViewById(R.id.loader_discover);
	
	super.onViewCreated(view, savedInstanceState);
}


@Override
public boolean onOptionsItemSelected(MenuItem item) {
   switch (item.getItemId()) {
    default:
    return super.onOptionsItemSelected(item);
}
}



private void loadList(int idNumber) {
	ConnectionManager.getInstance().loadVideos(idNumber,new ServiceResponseListener<DataObject>() {

		@Override
		public void onError(String message) {
			// On failure the message is shown as a toast and the loader stays visible.
			Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onDataResponse(DataObject object) {
			// Clearing first means a second answer replaces the list instead of adding to it.
			arrayList.clear();
			arrayList.addAll((Collection<VideoInfo>) object.getResponse());
			adapter.notifyDataSetChanged();
			loader.setVisibility(View.INVISIBLE);
	}
});

}

@Override
public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	Intent intent = new Intent(getActivity(),VideoActivity.class);
	// pos indexes the adapter, which reads from arrayList.
	ParcelableVideoInfo parcelableVideoInfo = new ParcelableVideoInfo(adapter.getItem(pos));
	intent.putExtra(VideoActivity.LIST_KEY_VIDEO_ID, parcelableVideoInfo);
	startActivity(intent);
}
}
