// Stand-in for Google Play services location (hands on to Android's LocationManager, GPS provider).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
