/*
 * Process-wide static values shared by API requests; they start out null and zero until assigned.
 */
package api.client;

public class CommonParams {
    public static String packageName;
    public static String userId;
    public static String userAgent;
    public static String androidVersion;
    public static String sdkVersion;
    public static long serverTime;
}
