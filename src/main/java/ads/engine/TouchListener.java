/*
 * Records each touch on the owning controller's touchState and notifies its touchHandler when one
 * is set; returning false leaves the event unconsumed so the view's normal touch handling still
 * runs.
 */
package ads.engine;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public final NativeViewController owner;

    public TouchListener(NativeViewController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        owner.touchState.touched = true;
        TouchHandler handler = owner.touchHandler;
        if (handler != null) {
            handler.onTouched();
        }
        return false;
    }
}
