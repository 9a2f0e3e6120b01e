/*
 * Shows pins from ConnectionManager.loadMapPins as markers on a map fragment inside
 * R.layout.maps_layout. A radio group switches the map type, and a refresh menu item reloads the
 * pins. onCreateView inflates the view into a static field and reuses it, initilizeMap obtains the
 * GoogleMap and starts loadPins, and the loadPins callback draws each pin through drawMarker,
 * which records marker-to-pin pairs in map. A click on an info window looks up its pin in map and
 * opens either a MapListFragment or VideoActivity. The loading flag lets onResume show the loader
 * again while a pin request is still open.
 */
package com.solvevio.happyworld.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solvevio.happyworld.HappyApp;
import com.solvevio.happyworld.R;
import com.solvevio.happyworld.VideoActivity;
import com.solvevio.happyworld.models.PinInfo;
import com.solvevio.happyworld.services.ConnectionManager;
import com.solvevio.happyworld.services.ServiceResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

public class HappyMapFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
double latitude = 46.514249;
double longitude = 15.080183;
private GoogleMap googleMap;
protected Marker marker;
/**
 * Holds each marker drawn by drawMarker, keyed to its pin. Info window clicks read the pin from
 * here, and initilizeMap treats an empty map as a reason to reload.
 */
HashMap<Marker,PinInfo> map = new HashMap<Marker,PinInfo>();
private RadioGroup radioGroup;
/**
 * Pins from the last successful load, in the order the server sent them; it is cleared and
 * refilled together with map on each answer.
 */
ArrayList<PinInfo> pinsSaved = new ArrayList<PinInfo>();
ViewGroup loader;
/**
 * True from the start of loadPins until either callback answers.
 */
boolean loading = false;
/**
 * Static, so the inflated layout and its nested map fragment outlive this instance and are handed
 * back on later onCreateView calls.
 */
private static View view;
private AdView adView;

public HappyMapFragment() {
}

@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
         setHasOptionsMenu(true);
         
         // The reused view may still be attached to its old container, so it is detached first; a
         // view that already has a parent cannot be added again.
         if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null)
                    parent.removeView(view);
            }
            // If inflation throws InflateException, the map, radio group and loader setup below is
            // skipped, and the earlier static view is returned with its earlier setup.
            try {
                    view = inflater.inflate(R.layout.maps_layout, container, false);
                    initilizeMap();
                    radioGroup = (RadioGroup)view.findViewById(R.id.radioGroupMap);
                    radioGroup.setOnCheckedChangeListener(this);
                    loader = (ViewGroup)view.findViewById(R.id.loader_maps);
            } catch (InflateException e) {
                /* map is already there, just return view as it is */
            }
         
         
         // Retaining the instance keeps googleMap, map and the loading flag across configuration
         // changes.
         setRetainInstance(true);
         return view;
    }


@Override
public void onResume() {
	super.onResume();
	if (loading) {
		loader.setVisibility(View.VISIBLE);
	}
	
	// Runs on every resume. 1 puts a new banner in place of the last one, 0 empties the container,
	// and any other value or an error leaves the layout as it was.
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
					    RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.rlAdView);
					    rl.removeAllViews();
					    rl.addView(adView);
					    // Requests from the emulator and from the listed test device are sent as
					    // test ad requests.
					    AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
						.build();

				   adView.loadAd(adRequest);
				} else if (number==0) {
					RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.rlAdView);
					rl.removeAllViews();
				}
				
			}
	});
	
}



private void initilizeMap() {
 // getMap runs only while googleMap is null. Once it has succeeded, later calls take the else
 // branch, which reloads only when no pins are recorded.
 if (googleMap == null) {
     googleMap = ((MapFragment) getFragmentManager().findFragmentById(
             R.id.map)).getMap();
     
     // check if map is created successfully or not
     if (googleMap == null) {
         // On failure nothing else is set up here, so there is no adapter, no pins and no click
         // listener until a later call gets a map.
         Toast.makeText(getActivity(),
                 "Sorry! unable to create maps", Toast.LENGTH_SHORT)
                 .show();
         return;
     }
     // The adapter and the click listener are set only here, because this branch runs only on the
     // call where getMap first succeeds.
     googleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
     loadPins();
     googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
	
	@Override
	public void onInfoWindowClick(Marker clickedMarker) {
		// More than one video pushes a list for the pin id onto the back stack, so Back returns to
		// the map. Otherwise VideoActivity gets the id under MAP_KEY_VIDEO_ID.
		if (map.get(clickedMarker).getVideosNumber()>1) {
			// map.get finds the pin because every marker on this map comes from drawMarker, and
			// loadPins clears the map and the lookup together.
			MapListFragment mapListFragment = MapListFragment.newInstance(map.get(clickedMarker).getId());
			getFragmentManager().beginTransaction().replace(R.id.mapFragmentHolder,
			mapListFragment).addToBackStack("LISTFRAG").commit();
		} else {
			Intent intent = new Intent(getActivity(),VideoActivity.class);
			intent.putExtra(VideoActivity.MAP_KEY_VIDEO_ID,map.get(clickedMarker).getId());
			startActivity(intent);
		}
		
		
	}  
});
     
} else {
	// map is empty after a refresh, which clears it, or when no load has succeeded yet. Only then
	// is a new request sent; a filled map is left alone.
	if (map.size()==0) {
		loadPins();
	}
}
}

private void loadPins() {
	// Set before the request, so a resume while the request is open shows the loader again.
	loading = true;
	ConnectionManager.getInstance().loadMapPins(new ServiceResponseListener<ArrayList<PinInfo>>() {

		@Override
		public void onError(String message) {
			// Nothing is cleared here; whatever markers and entries exist stay as they are.
			loader.setVisibility(View.INVISIBLE);
			loading = false;
		}

		@Override
		public void onDataResponse(ArrayList<PinInfo> data) {
			// The map and both collections are cleared first, so a reload, or a second answer to
			// refresh pressed twice, does not duplicate markers or leave any out of the lookup.
			googleMap.clear();
			map.clear();
			pinsSaved.clear();
			PinInfo pinInfo;
			for (int i = 0;i<data.size();i++) {
				pinInfo = data.get(i);
				drawMarker(pinInfo);
				pinsSaved.add(pinInfo);
			}
			loading = false;
			loader.setVisibility(View.INVISIBLE);
		}
		});
	
}

/**
 * Adds one marker at the pin's coordinates, with the name as its title and the video count as its
 * snippet. For example, a count of 3 gives the snippet "3 happy video", which the info window
 * adapter then shows.
 */
private void drawMarker(PinInfo pinInfo) {
		Marker pinMarker = googleMap.addMarker(new MarkerOptions()
		.position(new LatLng(pinInfo.getLatitude(),pinInfo.getLongitude()))
		.title(pinInfo.getName())
		.snippet(Integer.toString(pinInfo.getVideosNumber())+" happy video"));
		pinMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.novi_pin));

		// This pair is what lets an info window click find the pin behind the marker.
		map.put(pinMarker, pinInfo);
	}




@Override
public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
        
   // Sets the same retain flag that onCreateView already sets.
   setRetainInstance(true);

}


@Override
public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	// On the map screen only refresh is shown; searchAB and contantAB are hidden.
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
// The loader stays visible until loadPins answers. Clearing map makes initilizeMap take its reload
// branch when googleMap already exists.
loader.setVisibility(View.VISIBLE);
	// googleMap is null while getMap has failed; initilizeMap then tries again.
	if (googleMap != null) {
		googleMap.clear();
	}
	map.clear();
	
     initilizeMap();
     return true;

   default:
   return super.onOptionsItemSelected(item);
}
}



/**
 * Draws every info window from one inflated map_info_window view, which is filled with the title
 * and snippet of each marker in turn.
 */
private class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

// Info window layout reused for every marker
private final View view;



/**
 * Needs the fragment to be attached, since getActivity supplies the inflater; it is created in
 * initilizeMap, which runs from onCreateView.
 */
public CustomInfoWindowAdapter() {
   view = getActivity().getLayoutInflater()
            .inflate(R.layout.map_info_window, null);
	
        

}


/**
 * The map calls this only when getInfoWindow returns null. If the marker's window is open, hiding
 * it and showing it again makes the map ask for a new window.
 */
public View getInfoContents(Marker marker) {
	
	            if (marker != null
	                    && marker.isInfoWindowShown()) {
	                marker.hideInfoWindow();
	                marker.showInfoWindow();
	            }
	            return null;
	}

	@Override
	public View getInfoWindow(Marker mark) {
		// Saves the shown marker in the fragment's protected marker field before filling the view.
		marker = mark;
		final String title = marker.getTitle();
        final TextView titleUi = ((TextView) view.findViewById(R.id.tvPinTitle));
        // A null title or snippet becomes an empty string, so text from the previous marker does
        // not stay in the shared view.
        if (title != null) {
                
            titleUi.setText(title);
        } else {
            titleUi.setText("");
        }
       
        
        final String snippet = marker.getSnippet();
        final TextView snippetUi = ((TextView) view.findViewById(R.id.tvNumberOfVideosPin));
        if (snippet != null) {
                snippetUi.setText(snippet);
        } else {
                snippetUi.setText("");
        }	
        
        // The same view object is returned for every marker, filled with the current marker's
        // text.
        return view;
	}
  
  

}


@Override
public void onCheckedChanged(RadioGroup radiogroup, int radioGroupChanged) {
	
	// Without a map, as when getMap has failed, there is no type to change.
	if (googleMap == null) {
		return;
	}
	// The three radio ids select the normal, satellite and hybrid types; any other id leaves the
	// type unchanged.
	switch (radioGroupChanged) {
	case R.id.radioMap:
		googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		break;
		
	case R.id.radioSatelite:
		googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		break;
		
	case R.id.radioHybrid:
		googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		break;

	default:
		break;
	}
	
}


}
