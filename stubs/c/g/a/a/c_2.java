// Stand-in for FancyAlertDialog 0.1: the positive button's click listener when no positive action
// is set (only dismisses the dialog).
package c.g.a.a;

import android.app.Dialog;
import android.view.View;

public class c_2 implements View.OnClickListener {
    private final Dialog dialog;

    public c_2(e_2 builder, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
