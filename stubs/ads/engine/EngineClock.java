// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names EngineClock: the clock a signal engine is timed with.
package ads.engine;

public class EngineClock {
}
