/*
 * Drives the map tab against the test server. It waits for the city pins, checks their titles,
 * snippets and info window, and switches map types with the radio buttons. It then refreshes twice
 * and follows both kinds of info window click: to one video, or to the city's list in the holder.
 */
package com.solvevio.happyworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.solvevio.happyworld.fragments.HappyMapFragment;
import com.solvevio.happyworld.fragments.MapListFragment;
import com.solvevio.happyworld.models.ParcelableVideoInfo;

import org.junit.Test;

import java.util.List;

public class HappyMapFragmentTest extends AppTest {

    @Test
    public void pinsOpenTheirCityOrVideoAndTheMapFollowsItsControls() {
        HappyMapFragment fragment = (HappyMapFragment) startOnTab(2);
        GoogleMap map = ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
        // Every wait below checks this same list object, so the test relies on it showing markers
        // added or cleared later.
        List<Marker> markers = map.getMarkers();
        waitFor(() -> markers.size() == 4);
        // Markers arrive in the server's order: Maribor first with eight videos, Vienna fourth
        // with one.
        Marker maribor = markers.get(0);
        Marker vienna = markers.get(3);
        assertEquals("Maribor", maribor.getTitle());
        assertEquals("8 happy video", maribor.getSnippet());
        assertEquals("1 happy video", vienna.getSnippet());
        // Taken straight from the adapter, the info window must show the same title and count as
        // the marker.
        View window = map.getInfoWindowAdapter().getInfoWindow(vienna);
        assertEquals("Vienna", ((TextView) window.findViewById(R.id.tvPinTitle)).getText().toString());
        assertEquals("1 happy video", ((TextView) window.findViewById(R.id.tvNumberOfVideosPin)).getText().toString());

        ((RadioButton) fragment.getView().findViewById(R.id.radioSatelite)).setChecked(true);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        ((RadioButton) fragment.getView().findViewById(R.id.radioHybrid)).setChecked(true);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        ((RadioButton) fragment.getView().findViewById(R.id.radioMap)).setChecked(true);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        // Refresh clears the pins and loads them again; pressed twice, the second answer replaces the first.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refreshAB));
        // The pins are gone at once, before any answer arrives.
        assertEquals(0, markers.size());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.refreshAB));
        waitFor(() -> markers.size() == 4);
        // The extra half second lets a late first answer show up as more than four markers.
        settle();
        assertEquals(4, markers.size());

        // A pin with one video opens it by the pin's id.
        map.getOnInfoWindowClickListener().onInfoWindowClick(markers.get(3));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        // Vienna's pin id 4 goes in as the map key, the same extra ConnectionManagerTest sets for
        // a city id.
        assertEquals(4, started.getIntExtra(VideoActivity.MAP_KEY_VIDEO_ID, 0));

        // A pin with several videos lists them in the holder.
        map.getOnInfoWindowClickListener().onInfoWindowClick(markers.get(0));
        // Swapping the holder is a fragment transaction, so the looper must run before holder()
        // can find MapListFragment.
        idle();
        MapListFragment cityList = (MapListFragment) holder();
        ListView list = cityList.getListView();
        waitFor(() -> list.getCount() == 8);
        for (int i = 0; i < 8; i++) {
            assertEquals("Maribor", item(list, i).getCityName());
        }
        // Clicking row 0 puts the whole video (id 8) into the intent as a parcelable, not just its
        // id.
        list.performItemClick(null, 0, 0);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(8, ((ParcelableVideoInfo) started.getParcelableExtra(VideoActivity.LIST_KEY_VIDEO_ID))
                .getVideoInfo().getId());
    }
}
