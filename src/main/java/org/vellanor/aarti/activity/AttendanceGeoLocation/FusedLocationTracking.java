/*
 * Streams high-accuracy fixes from the fused location provider and passes on only those whose
 * reported accuracy is below a caller-given threshold. init stores the listener and threshold,
 * builds the request and registers the shared callback on the main looper; stopTracking removes
 * that same callback instance. Registration is skipped when neither fine nor coarse location
 * permission is granted, though the client and fields are still set.
 */
package org.vellanor.aarti.activity.AttendanceGeoLocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import org.vellanor.aarti.utils.Logger;

public class FusedLocationTracking {

    private static final String TAG = "LocationTracking";
    private OnLocationChange onLocationChange;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Accuracy limit in metres; a fix passes only if its accuracy radius is strictly smaller, so
     * with 50 a fix of 50.0 is dropped and one of 49.9 is forwarded.
     */
    private int radius;

    LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            // A delivery can hold several batched fixes, each tested on its own, so the listener
            // may run more than once per result.
            for (Location location : locationResult.getLocations()) {
                Log.d("onLocationResult ",location.getAccuracy()+" "+location.getLatitude()+" "+location.getLongitude());
                if(location!=null && location.getAccuracy()<radius){
                    onLocationChange.onLocationChange(location);
                }
            }
        }
    };

    public void stopTracking(){
        if(fusedLocationProviderClient!=null){
            fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
    }

    public void init(Context context,OnLocationChange onLocationChange,int radius){
        Logger.addlog(context, "init: Started location tracking using fused", null);
        this.onLocationChange=onLocationChange;
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context);
        this.radius=radius;
        LocationRequest locationRequest = new LocationRequest();
        // Asks for a fix every 2 s and lets the provider hold results for up to 15 s before
        // delivering them together.
        locationRequest.setFastestInterval(2 * 1000).setInterval(2000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setMaxWaitTime(15000);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        fusedLocationProviderClient.requestLocationUpdates(locationRequest,locationCallback,Looper.getMainLooper());
    }

    public interface OnLocationChange{
        public void onLocationChange(Location location);
    }


}
