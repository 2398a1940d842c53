/*
 * Turns animation progress into a damped cosine, so the value overshoots and swings around 1
 * before it settles.
 */
package app.ads.dialog;

import android.view.animation.Interpolator;

/**
 * Interpolator for animation
 */
public class BounceInterpolator implements Interpolator {
    /**
     * Both defaults are always replaced, because the only constructor assigns both fields.
     */
    public double decayFactor = 1;
    public double frequency = 10;

    public BounceInterpolator(double decayFactor, double frequency) {
        this.decayFactor = decayFactor;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // This computes 1 − e^(−t/decay)·cos(freq·t). For example, t=0 gives 0, and with decay
        // 0.5, freq 20 and t=1 it gives 1 − 0.135·0.408 ≈ 0.945.
        return (float) (1 - (Math.pow(Math.E, -time / decayFactor) * Math.cos(frequency * time)));
    }
}
