// Stand-in for a Mobile Ads SDK internal (play-services-ads 19.x) that ads/engine names EnumValueChecker: whether a number is a known enum value (protobuf-lite Internal.EnumVerifier).
package ads.engine;

public interface EnumValueChecker {
    boolean isValid(int number);
}
