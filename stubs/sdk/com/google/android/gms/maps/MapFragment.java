/*
 * Stand-in for Google Maps' MapFragment (play-services-maps is not served here and needs Google
 * Play services). No map is drawn: the fragment shows a plain area and holds one GoogleMap that
 * keeps what the app puts on it.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View area = new View(getActivity());
        area.setBackgroundColor(Color.rgb(200, 230, 201));
        return area;
    }
}
