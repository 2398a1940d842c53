/*
 * When the dialog is shown, waits one second, then records that the ad popup appeared and starts a
 * bounce animation on the purchase button inside the given view.
 */
package app.ads.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import app.preferences.AppPreferences;

import com.allarel.GPS.map.navigation.R;
import com.allarel.GPS.map.navigation.activity.MainActivity;

/**
 * Purchase button bounce animator
 */
public class PurchaseButtonAnimator implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    /**
     * The dialog's content view; the purchase button is looked up inside it, not in the activity's
     * layout.
     */
    public final View view;

    public PurchaseButtonAnimator(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        // The Handler binds to the looper of the thread calling onShow, and the Runnable runs 1000
        // ms later even if the dialog has been dismissed by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppPreferences preferences = activity.preferences;
                // commit() writes at once on this thread, so the flag is saved before the
                // animation starts; its boolean result is ignored.
                preferences.editor.putBoolean("AD_POPUP_COUNT1", true);
                preferences.editor.commit();
                Animation myAnim = AnimationUtils.loadAnimation(activity, R.anim.bounce_anim);
                // This replaces the interpolator loaded from bounce_anim. With decay 0.5 and
                // frequency 20, the swings fade quickly: the envelope e^(−t/0.5) is about 0.135 at
                // t=1.
                BounceInterpolator interpolator = new BounceInterpolator(0.5, 20);
                myAnim.setInterpolator(interpolator);
                // If the view has no btn_purchase, this returns null and startAnimation throws.
                Button btnPurchase = view.findViewById(R.id.btn_purchase);
                btnPurchase.startAnimation(myAnim);
            }
        }, 1000);
    }
}
