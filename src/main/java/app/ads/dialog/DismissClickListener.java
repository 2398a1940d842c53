package app.ads.dialog;

import android.view.View;

import com.allarel.GPS.map.navigation.activity.MainActivity;

import f.b.c.j_2;

/**
 * Listener to dismiss dialog
 */
public class DismissClickListener implements View.OnClickListener {
    public final j_2 dialog;

    /**
     * The activity argument is accepted but not kept.
     */
    public DismissClickListener(MainActivity activity, j_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
