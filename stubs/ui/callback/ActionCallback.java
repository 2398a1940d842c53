// Stand-in for FancyAlertDialog 0.1's click listener (com.shashank.sony.fancydialoglib.
// FancyAlertDialogListener) under the name the app's Java code uses: onAction() is its OnClick(),
// and the dialog's builder (c.g.a.a.e_2) runs it through c.g.a.a.f_2.a().
package ui.callback;

public interface ActionCallback extends c.g.a.a.f_2 {
    void onAction();

    @Override
    default void a() {
        onAction();
    }
}
