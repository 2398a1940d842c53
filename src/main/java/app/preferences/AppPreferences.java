/*
 * Wraps one private SharedPreferences file through a lazily created shared instance. It holds a
 * purchase flag and tracking figures: duration as a long, and speed, distance and coordinates as
 * strings. Setters write through a single Editor kept from construction and commit synchronously.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public static AppPreferences instance;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences
                ("ApplicationPreferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static AppPreferences getInstance(Context context) {
        // The first Context passed creates the instance; later contexts are ignored.
        if (instance == null) instance = new AppPreferences(context);
        return instance;
    }

    public void clearTrackingValues(){
        // Each key is removed through its own editor and committed separately, so this makes seven
        // synchronous writes; removing an absent key has no effect.
        preferences.edit().remove("DISTANCE").commit();
        preferences.edit().remove("AVERAGE_SPEED").commit();
        preferences.edit().remove("SPEED").commit();
        preferences.edit().remove("MAX_SPEED").commit();
        preferences.edit().remove("DURATION").commit();
        preferences.edit().remove("LATITUDE").commit();
        preferences.edit().remove("lONGITUDE").commit();
    }

    public boolean isAppPurchased() {
        return preferences.getBoolean("APP_PURCHASED", false);
    }

    public Long getDuration() {
        return preferences.getLong("DURATION", 0);
    }

    public void setAppPurchased(boolean APP_PURCHASED) {
        editor.putBoolean("APP_PURCHASED", APP_PURCHASED);
        editor.commit();
    }

    public void incrementDuration() {
        // Adds 1000 to the stored value, so 4000 becomes 5000; an absent key starts from 0.
        Long duration = getDuration() + 1000;
        editor.putLong("DURATION", duration);
        editor.commit();
    }

    public void setSpeed(Double speed){
        // Stored as Double.toString text, so 12.5 becomes "12.5"; a null speed throws before
        // anything is written.
        editor.putString("SPEED", speed.toString());
        editor.commit();
    }

    public Double getSpeed() {
        // Parses back the stored text; a value that is not a number makes Double.valueOf throw
        // NumberFormatException.
        return Double.valueOf(preferences.getString("SPEED", "0.0"));
    }

    // Kept as text (the tracking service writes DISTANCE and MAX_SPEED), so handed back as text.
    public String getAverageSpeed() {
        return preferences.getString("AVERAGE_SPEED", "0.0");
    }

    public String getMaxSpeed() {
        return preferences.getString("MAX_SPEED", "0.0");
    }

    public String getDistance() {
        return preferences.getString("DISTANCE", "0.0");
    }

    // Written under the keys the map callback reads and clearTrackingValues removes.
    public void setLatitude(String latitude) {
        editor.putString("LATITUDE", latitude);
        editor.commit();
    }

    public void setLongitude(String longitude) {
        editor.putString("lONGITUDE", longitude);
        editor.commit();
    }

}
