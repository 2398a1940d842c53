// Stand-in for FancyAlertDialog 0.1: the negative button's click listener (runs the builder's
// negative action, then dismisses the dialog).
package c.g.a.a;

import android.app.Dialog;
import android.view.View;

public class d implements View.OnClickListener {
    private final e_2 builder;
    private final Dialog dialog;

    public d(e_2 builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        builder.j.a();
        dialog.dismiss();
    }
}
