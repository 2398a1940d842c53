/*
 * A Runnable that reveals the compass fragment's main layout and hides its progress bar. Running
 * it again leaves the same state, and both views must already exist.
 */
package app.navigation.callbacks;

import android.view.View;

import com.allarel.GPS.map.navigation.fragments.CompassFragment;

public class ShowCompassLayoutTask implements Runnable {

    public final CompassFragment fragment;

    public ShowCompassLayoutTask(CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mainLayout.setVisibility(View.VISIBLE);
        fragment.progressBar.setVisibility(View.GONE);
    }
}
