/*
 * Shows one of three server video lists fetched with searchTopVideos, chosen by three buttons:
 * type 1 through btnHP, 2 through btnMV and 0 through btnNEW. Each type has its own cached list.
 * downloadForType shows a cached list or requests it, and the loadList callback either displays
 * the answer through downloadedForType, which also records currentType, or only stores it through
 * initList. onViewCreated requests type 1 for display and fetches types 0 and 2 into the cache,
 * and onResume shows currentType again and asks the server whether to show a banner.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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

public class PopularFragment extends ListFragment implements View.OnClickListener, AdapterView.OnItemClickListener  {
VideoListAdapter adapter;
ArrayList<VideoInfo> arrayListHP = new ArrayList<VideoInfo>();
ArrayList<VideoInfo> arrayListMV = new ArrayList<VideoInfo>();
ArrayList<VideoInfo> arrayListNEW = new ArrayList<VideoInfo>();
/**
 * The type on screen: 0, 1 or 2. It is set to 1 in onViewCreated and otherwise changed only by
 * downloadedForType.
 */
int currentType = 1;
/**
 * True while a displayed load is open, so onResume can show the loader again.
 */
boolean loading = false;
/**
 * Looked up at the end of onViewCreated, after the first requests have started; the callbacks and
 * refresh use it.
 */
View loader;
View rootView;
private AdView adView;

Button btnHP;
Button btnMV;
Button btnNEW;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
	rootView = inflater.inflate(R.layout.fragment_popular, container, false);
	return rootView;
}




@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	MenuItem item = menu.findItem(R.id.refreshAB);
	item.setVisible(true);
	 item = menu.findItem(R.id.searchAB);
	item.setVisible(false);
	 item = menu.findItem(R.id.contantAB);
	item.setVisible(false);
	super.onCreateOptionsMenu(menu, inflater);
}





@Override
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	 case R.id.refreshAB:
		 // Reloads currentType, the type shown. It changes after a displayed load succeeds, and a new
		 // view starts on type 1.
		 loader.setVisibility(View.VISIBLE);
		 loadList(currentType,true);
	    return true;
	     default:
	     return super.onOptionsItemSelected(item);
	 }
	 }







@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
	setHasOptionsMenu(true);
	// Starts on the empty type 1 list; each list that is later shown gets a new adapter.
	adapter = new VideoListAdapter(getActivity(), arrayListHP);
	setListAdapter(adapter);
	getListView().setOnItemClickListener(this);
	super.onViewCreated(view, savedInstanceState);
	
	// Only type 1 is requested for display. Types 0 and 2 pass false, so their answers go to
	// initList and fill the cache without changing the screen or currentType.
	downloadForType(1,true);
	downloadForType(0,false);
	downloadForType(2,false);
	btnHP = (Button)view.findViewById(R.id.btnHP);
	btnMV = (Button)view.findViewById(R.id.btnMV);
	btnNEW = (Button)view.findViewById(R.id.btnNEW);
	// Highlights the type 1 button to match currentType.
	btnHP.setTextColor(getResources().getColor(R.color.yellow_happy));
	currentType = 1;
	
	btnHP.setOnClickListener(this);
	btnMV.setOnClickListener(this);
	btnNEW.setOnClickListener(this);
	
	loader = view.findViewById(R.id.loader_popular);
}




@Override
public void onResume() {
	super.onResume();
	if (loading) {
		loader.setVisibility(View.VISIBLE);
	}
	// Shows the type of the highlighted button again, for example after a video was opened.
	downloadForType(currentType,true);
	
	// 1 puts a new banner in place of the last one, 0 empties the container, and any other value or
	// an error leaves it as it was.
	ConnectionManager.getInstance().isCommerciallTurnedOn(new ServiceResponseListener<Integer>() {
		
		@Override
		public void onError(String message) {
		}
		
		@Override
		public void onDataResponse(Integer number) {
				// A fragment that has left its activity checks again on its next resume.
				if (getActivity() == null) {
					return;
				}
				if (number==1) {
					  HappyApp.setShowCommercials(number);
					  if (adView != null) {
						  adView.destroy();
					  }
					  adView = new AdView(getActivity());
					    adView.setAdSize(AdSize.SMART_BANNER);
					    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
					    RelativeLayout rl = (RelativeLayout)rootView.findViewById(R.id.rlAdViewPopular);
					    rl.removeAllViews();
					    rl.addView(adView);
					    AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
						.build();

				   adView.loadAd(adRequest);
				} else if (number==0) {
					RelativeLayout rl = (RelativeLayout)rootView.findViewById(R.id.rlAdViewPopular);
					rl.removeAllViews();
				}
				
			}
	});
}



/**
 * initialize decides two things: whether the loader and the loading flag follow this request, and
 * whether the answer is shown or only cached.
 */
private void loadList(final int type, final boolean initialize) {
	if (initialize) {
		loading = true;
	}
	ConnectionManager.getInstance().searchTopVideos(type, 0,new ServiceResponseListener<DataObject>() {

		@Override
		public void onError(String message) {
			if (initialize) {
				loader.setVisibility(View.INVISIBLE);
				loading = false;
			}
			if (getActivity() != null) {
				Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onDataResponse(DataObject object) {
			
			if (initialize) {
				loader.setVisibility(View.INVISIBLE);
				loading = false;
			}
			// A new list is built for each answer, so the cached list for a type is replaced
			// rather than changed in place.
			ArrayList<VideoInfo> arrayList = new ArrayList<VideoInfo>();
			arrayList.addAll((Collection<VideoInfo>) object.getResponse());
			// A fragment that has left its activity only fills the cache.
			if (initialize && getActivity() != null) {
				downloadedForType(type, arrayList);
			} else {
				// The cache receives its own copy of the response.
				initList(type, new ArrayList<VideoInfo>((Collection<VideoInfo>) object.getResponse()));
				return;
			}
			
	}
});

}

/**
 * A cached list that is not empty is shown at once with no request and without changing
 * currentType; an empty one is requested with the given flag. For example, after the type 0
 * prefetch succeeds, downloadForType(0, true) shows the cache without a network call. Values other
 * than 0, 1 and 2 do nothing.
 */
private void downloadForType(int type,boolean initialize) {
	switch (type) {
	case 0:
		if (arrayListNEW.size()>0) {
			adapter = new VideoListAdapter(getActivity(), arrayListNEW);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			loadList(0,initialize);
		}
		break;
	case 1:
		if (arrayListHP.size()>0) {
			adapter = new VideoListAdapter(getActivity(), arrayListHP);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			loadList(1,initialize);
		}
		break;
	case 2:
		if (arrayListMV.size()>0) {
			adapter = new VideoListAdapter(getActivity(), arrayListMV);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			loadList(2,initialize);
		}
		break;

	default:
		break;
	}
	
}



/**
 * Stores the answer as the cache for its type, shows it through a new adapter and records the type
 * as currentType, so refresh and onResume use this type afterwards.
 */
private void downloadedForType(int type, ArrayList<VideoInfo> arrayList) {
	currentType = type;
	switch (type) {
	case 0:
		arrayListNEW = arrayList;
			adapter = new VideoListAdapter(getActivity(), arrayListNEW);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		break;
	case 1:
		arrayListHP = arrayList;
			adapter = new VideoListAdapter(getActivity(), arrayListHP);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		break;
	case 2:
		arrayListMV = arrayList;
			adapter = new VideoListAdapter(getActivity(), arrayListMV);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		break;

	default:
		break;
	}
	
}


/**
 * Cache-only counterpart of downloadedForType: it replaces the type's list without touching the
 * adapter or currentType.
 */
private void initList(int type, ArrayList<VideoInfo> arrayList) {
	switch (type) {
	case 0:
		arrayListNEW = arrayList;
		break;
	case 1:
		arrayListHP = arrayList;
		break;
	case 2:
		arrayListMV = arrayList;
		
		break;

	default:
		break;
	}
}



@Override
public void onClick(View v) {
	// Each button recolours all three, so only the chosen one is yellow, then requests its type
	// for display without checking the cache. The highlight changes at once, while currentType
	// changes only when the answer arrives.
	switch (v.getId()) {
	case R.id.btnHP:
		btnHP.setTextColor(getResources().getColor(R.color.yellow_happy));
		btnMV.setTextColor(getResources().getColor(R.color.gray_happy));
		btnNEW.setTextColor(getResources().getColor(R.color.gray_happy));
		loadList(1,true);
		break;
	case R.id.btnMV:
		btnMV.setTextColor(getResources().getColor(R.color.yellow_happy));
		btnHP.setTextColor(getResources().getColor(R.color.gray_happy));
		btnNEW.setTextColor(getResources().getColor(R.color.gray_happy));
		loadList(2,true);
		break;
	case R.id.btnNEW:
		btnNEW.setTextColor(getResources().getColor(R.color.yellow_happy));
		btnMV.setTextColor(getResources().getColor(R.color.gray_happy));
		btnHP.setTextColor(getResources().getColor(R.color.gray_happy));
		loadList(0,true);
		break;

	default:
		break;
	}
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
	Intent intent = new Intent(getActivity(),VideoActivity.class);
	// adapter is the one set most recently, so pos indexes the list on screen.
	ParcelableVideoInfo parcelableVideoInfo = new ParcelableVideoInfo(adapter.getItem(pos));
	intent.putExtra(VideoActivity.LIST_KEY_VIDEO_ID, parcelableVideoInfo);
	startActivity(intent);
}
}
