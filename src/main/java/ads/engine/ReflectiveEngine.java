/*
 * Drives an arbitrary target object as a SignalEngine by looking up its declared methods
 * reflectively and invoking them. Every instance method is synchronized on this adapter, so calls
 * into the target never overlap. Failures become an EngineException with a fixed code per
 * operation, except runSignals, which reports the error and returns null; reportTouch and
 * closeEngine report their elapsed time on success. A static helper wraps raw bytes in an
 * EncodedPayload and encodes it as compact URL-safe base64.
 */
package ads.engine;

import android.util.Base64;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Map;

public final class ReflectiveEngine implements SignalEngine {
    public final EngineConfig config;
    public final EventReporter reporter;
    public final EngineClock clock;
    public final Object target;

    public ReflectiveEngine(Object target, EngineConfig config, EngineClock clock, EventReporter reporter) {
        this.target = target;
        this.config = config;
        this.clock = clock;
        this.reporter = reporter;
    }

    /**
     * getDeclaredMethod sees only methods declared on the target's own class, not inherited ones;
     * a missing method, a non-Boolean or null result, or an exception inside init all surface as
     * code 2001.
     */
    public final synchronized boolean initEngine() throws EngineException {
        try {
            return ((Boolean)this.target.getClass().getDeclaredMethod("init").invoke(this.target)).booleanValue();
        } catch (Exception ex) {
            throw new EngineException(2001, ex);
        }
    }

    /**
     * Elapsed wall-clock time is reported under 3003 only when the call succeeds; any failure,
     * including one from the reporter, becomes code 2005.
     */
    public final synchronized void reportTouch(String mode, MotionEvent event) throws EngineException {
        try {
            long start = System.currentTimeMillis();
            HashMap<String, MotionEvent> extras = new HashMap();
            extras.put("", null);
            extras.put("", event);
            this.target.getClass().getDeclaredMethod("", Map.class).invoke(this.target, extras);
            this.reporter.reportLatency(3003, System.currentTimeMillis() - start);
        } catch (Exception ex) {
            throw new EngineException(2005, ex);
        }
    }

    /**
     * Returns null for null input. For example, a 4-byte serialized proto encodes to 6 characters
     * instead of 8 because padding is dropped, and URL-safe mode uses - and _ in place of + and /.
     */
    public static String encodeBase64Proto(byte[] data) {
        if (data == null)
            return null;
        EncodedPayload.Builder builder = EncodedPayload.newBuilder();
        PayloadType kind = PayloadType.DG;
        // setType below writes builder.instance directly, so a builder already marked built is
        // copied first and unmarked.
        if (builder.built) {
            builder.copyOnWrite();
            builder.built = false;
        }
        EncodedPayload.setType(builder.instance, kind);
        builder.setPayload(ByteChunk.copyFrom(data, 0, data.length));
        EncodedPayload proto = (EncodedPayload) builder.build();
        return Base64.encodeToString(proto.toByteArray(), Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /**
     * Never throws: a failure is reported under 2007 with the elapsed time and the exception, and
     * null is returned, so callers must handle a null result; no latency is reported on success.
     */
    public final synchronized byte[] runSignals(Map signatures) {
        long start = System.currentTimeMillis();
        try {
            return (byte[]) this.target.getClass().getDeclaredMethod("", Map.class, Map.class).invoke(this.target, null, signatures);
        } catch (Exception ex) {
            this.reporter.reportError(2007, System.currentTimeMillis() - start, ex);
            return null;
        }
    }

    /**
     * A failed lookup, call or Integer unboxing becomes code 2006.
     */
    public final synchronized int getEngineVersion() throws EngineException {
        try {
            return ((Integer) this.target.getClass().getDeclaredMethod("").invoke(this.target)).intValue();
        } catch (Exception ex) {
            throw new EngineException(2006, ex);
        }
    }

    /**
     * Latency is reported under 3001 only after close returns normally; any failure becomes code
     * 2003.
     */
    public final synchronized void closeEngine() throws EngineException {
        try {
            long start = System.currentTimeMillis();
            this.target.getClass().getDeclaredMethod("close").invoke(this.target);
            this.reporter.reportLatency(3001, System.currentTimeMillis() - start);
        } catch (Exception ex) {
            throw new EngineException(2003, ex);
        }
    }
}
