// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names EngineException: a signal engine failure with its error code.
package ads.engine;

public class EngineException extends Exception {
    public final int code;

    public EngineException(int code, Throwable cause) {
        super("Signal engine error " + code, cause);
        this.code = code;
    }
}
