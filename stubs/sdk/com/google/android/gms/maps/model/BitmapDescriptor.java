/*
 * Stand-in for Google Maps' BitmapDescriptor (see com.google.android.gms.maps.MapFragment): names
 * the drawable resource of a marker's icon.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
