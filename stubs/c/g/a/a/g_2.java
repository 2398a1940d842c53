// Stand-in for FancyAlertDialog 0.1 (com.shashank.sony.fancydialoglib.Icon), reached only through
// this obfuscated name: the icon visibility the app sets (its other value, Gone, is never used).
package c.g.a.a;

public enum g_2 {
    Visible
}
