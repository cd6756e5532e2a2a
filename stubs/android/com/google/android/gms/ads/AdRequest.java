// Stand-in for Google Play services ads (plain stand-in, shows no ads).
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
