// Stand-in for FancyAlertDialog 0.1 (com.shashank.sony.fancydialoglib.FancyAlertDialog.Builder),
// reached only through this obfuscated name: the builder's settings, which the calling code reads
// back to build the dialog itself.
package c.g.a.a;

import android.app.Activity;

public class e_2 {
    /** Title. */
    public String a;
    /** Message. */
    public String b;
    /** Positive button text. */
    public String c;
    /** Negative button text. */
    public String d;
    /** The activity the dialog is shown over. */
    public Activity e;
    /** Icon drawable resource. */
    public int f;
    /** Icon visibility. */
    public g_2 g;
    /** Entry animation. */
    public a h;
    /** Positive button action. */
    public f_2 i;
    /** Negative button action. */
    public f_2 j;
    /** Positive button colour, 0 = unchanged. */
    public int k;
    /** Negative button colour, 0 = unchanged. */
    public int l;
    /** Background colour, 0 = unchanged. */
    public int m;
    /** Whether the dialog can be cancelled. */
    public boolean n;

    public e_2(Activity activity) {
        this.e = activity;
    }
}
