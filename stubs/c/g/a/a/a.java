// Stand-in for FancyAlertDialog 0.1 (com.shashank.sony.fancydialoglib.Animation), reached only through
// this obfuscated name: the dialog's entry animations; each picks one of the styles PopTheme,
// SideTheme, SlideTheme.
package c.g.a.a;

public enum a {
    POP, SIDE, SLIDE
}
