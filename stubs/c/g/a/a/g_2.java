// Stand-in for FancyAlertDialog 0.1 (com.shashank.sony.fancydialoglib.Icon), reached only through
// this obfuscated name: whether the dialog's icon is shown.
package c.g.a.a;

public enum g_2 {
    Visible, Gone
}
