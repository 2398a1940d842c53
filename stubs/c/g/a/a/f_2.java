// Stand-in for FancyAlertDialog 0.1 (com.shashank.sony.fancydialoglib.FancyAlertDialogListener),
// reached only through this obfuscated name: the action run when a dialog button is clicked
// (a() = OnClick()).
package c.g.a.a;

public interface f_2 {
    void a();
}
