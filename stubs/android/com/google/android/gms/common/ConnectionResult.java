// Stand-in for Google Play services location (hands on to Android's LocationManager, GPS provider).
package com.google.android.gms.common;

public class ConnectionResult {
}
