/*
 * Gets a device location from Google Play services' fused provider and reports it through a
 * LocationResult callback. The constructor sets up a high-accuracy request every 10 seconds and
 * connects. onConnected uses the last known fix if it is under five minutes old. Otherwise it asks
 * for live updates and keeps the most accurate one, and with no last fix at all it also asks raw
 * GPS through LocationManager. Fused updates stop after one minute, or earlier on a fix under 50
 * metres. The GPS listener stops itself on its first such fix, or is removed at one minute.
 */
package com.belrilor.echame.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FusedLocationService implements
        LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * ONE_MIN is 60000 ms and REFRESH_TIME is 300000 ms; MINIMUM_ACCURACY is in metres, the unit
     * of Location.getAccuracy.
     */
    private static final long ONE_MIN = 1000 * 60;
    private static final long REFRESH_TIME = ONE_MIN * 5;
    private static final float MINIMUM_ACCURACY = 50;
    private static final long INTERVAL = 1000 * 10;
    private static final long FASTEST_INTERVAL = 1000 * 10;
    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;
    /**
     * Best fix so far; a smaller accuracy radius counts as better.
     */
    private Location location;
    private Activity locationActivity;
    private FusedLocationProviderApi fusedLocationProviderApi = LocationServices.FusedLocationApi;
    private LocationManager lm;
    private android.location.LocationListener listener;
    /**
     * Can be set after fixes already arrived; while it is null, updates are kept but not reported.
     */
    private LocationResult locationResult;


    public FusedLocationService(Activity activity) {
        this.locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(INTERVAL);
        locationRequest.setFastestInterval(FASTEST_INTERVAL);


        this.locationActivity = activity;
        this.googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    /**
     * A failed connection is ignored, so no location is ever reported in that case.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Location currentLocation = fusedLocationProviderApi.getLastLocation(googleApiClient);
        // For example, a fix taken 180000 ms ago is under 300000 and is used at once, while one
        // from six minutes ago triggers fresh updates.
        if (currentLocation != null
                && System.currentTimeMillis() - currentLocation.getTime() < REFRESH_TIME
                ) {
            location = currentLocation;
            if (locationResult != null) {
                locationResult.gotLocation(location);
            }
        } else {

            fusedLocationProviderApi.requestLocationUpdates(
                    googleApiClient, locationRequest, this);

            // Live updates and the GPS rescue are removed after one minute whatever their accuracy.
            // Each call creates its own single-thread executor, which ends after that task.
            ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(1);
            scheduledExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    fusedLocationProviderApi.removeLocationUpdates(googleApiClient, FusedLocationService.this);
                    // lm is only set once the GPS rescue has run, so without it only fused updates
                    // are removed.
                    if (lm != null) lm.removeUpdates(listener);
                }
            }, ONE_MIN, TimeUnit.MILLISECONDS);
            scheduledExecutor.shutdown();

            Log.d("DEBUG", "currentLocation " + currentLocation);

            // The GPS rescue starts only when there is no last fix at all; a stale fix relies on
            // fused updates alone.
            if(currentLocation == null){
                findMeGPSRescue();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("DEBUG", "onLocationChanged: "+ location);
        // The first fix is always taken; a later one only if its radius is smaller. For example,
        // 30 m replaces 80 m, but 80 m never replaces 30 m.
        if (this.location == null
                || location.getAccuracy() < this.location.getAccuracy()) {
            this.location = location;

            if (locationResult != null) {
                locationResult.gotLocation(this.location);
            }

            // A fix under 50 m stops fused updates early; the one-minute task later removes them
            // again harmlessly.
            if (this.location.getAccuracy() < MINIMUM_ACCURACY) {
                fusedLocationProviderApi.removeLocationUpdates(googleApiClient, this);
            }
        }
    }

    /**
     * Registers the callback and returns the stored fix, which is null until one arrives; GPS
     * rescue fixes are reported but never stored here.
     */
    public Location getLocation(LocationResult locationResult) {
        this.locationResult = locationResult;
        return location;
    }

    void findMeGPSRescue() {
        lm = (LocationManager) locationActivity.getSystemService(Context.LOCATION_SERVICE);
        listener = new android.location.LocationListener() {

            public void onLocationChanged(Location location) {
                // GPS fixes of 50 m or worse are ignored. The first better one is reported once,
                // then the listener unregisters itself.
                if (location.getAccuracy() < MINIMUM_ACCURACY) {
                    if (locationResult != null) {
                        locationResult.gotLocation(location);
                    }
                    lm.removeUpdates(listener);
                }
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            public void onProviderEnabled(String provider) {
            }

            public void onProviderDisabled(String provider) {
            }
        };

        // Asks GPS for updates at least 100 ms apart with no minimum distance. The listener
        // removes itself after the first fix under 50 m, or is removed after one minute.
        lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0, listener);
    }

    /**
     * Callers subclass this; gotLocation can fire several times, once for each improved fused fix
     * plus at most one GPS fix.
     */
    public static abstract class LocationResult {
        public abstract void gotLocation(Location location);
    }
}
