// Stand-in for Google Play Billing's internal BillingResults (obfuscated c.b.a.a.t): the fixed
// results the billing client answers with.
package c.b.a.a;

public final class t {
    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int DEVELOPER_ERROR = 5;
    private static final int ERROR = 6;
    private static final int FEATURE_NOT_SUPPORTED = -2;
    private static final int SERVICE_DISCONNECTED = -1;
    private static final int SERVICE_TIMEOUT = -3;

    public static final g_2 b = new g_2(BILLING_UNAVAILABLE, "Google Play In-app Billing API version is less than 9");
    public static final g_2 c_4 = new g_2(BILLING_UNAVAILABLE, "Billing service unavailable on device.");
    public static final g_2 d = new g_2(DEVELOPER_ERROR, "Client is already in the process of connecting to billing service.");
    public static final g_2 g = new g_2(DEVELOPER_ERROR, "SKU type can't be empty.");
    public static final g_2 h = new g_2(FEATURE_NOT_SUPPORTED, "Client does not support extra params.");
    public static final g_2 i = new g_2(FEATURE_NOT_SUPPORTED, "Client does not support offer id tokens.");
    public static final g_2 j = new g_2(DEVELOPER_ERROR, "Invalid purchase token.");
    public static final g_2 k = new g_2(ERROR, "An internal error occurred.");
    public static final g_2 l = new g_2(OK, "");
    public static final g_2 m = new g_2(SERVICE_DISCONNECTED, "Service connection is disconnected.");
    public static final g_2 n = new g_2(SERVICE_TIMEOUT, "Timeout communicating with service.");
    public static final g_2 o = new g_2(FEATURE_NOT_SUPPORTED, "Client does not support subscriptions.");
    public static final g_2 p = new g_2(FEATURE_NOT_SUPPORTED, "Client does not support subscriptions update.");
    public static final g_2 q = new g_2(FEATURE_NOT_SUPPORTED, "Client does not support multi-item purchases.");

    private t() {
    }
}
