// Stand-in for FancyAlertDialog 0.1: the positive button's click listener when a positive action
// is set (runs the builder's positive action, then dismisses the dialog).
package c.g.a.a;

import android.app.Dialog;
import android.view.View;

public class b implements View.OnClickListener {
    private final e_2 builder;
    private final Dialog dialog;

    public b(e_2 builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        builder.i.a();
        dialog.dismiss();
    }
}
