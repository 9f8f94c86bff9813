// Stand-in for play-services-location's LocationRequest (needs Google Play services; 21.x has no public constructor).
package com.google.android.gms.location;

/** The stand-in client always uses the GPS provider and delivers each fix at once, unbatched. */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;
    private long fastestInterval;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setMaxWaitTime(long millis) {
        return this;
    }

    /** The shortest time between two fixes, what the stand-in client asks LocationManager for. */
    long getMinUpdateMillis() {
        return Math.min(interval, fastestInterval);
    }
}
