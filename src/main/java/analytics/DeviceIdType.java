/*
 * Six kinds of device identifier, in a fixed declaration order.
 */
package analytics;

public enum DeviceIdType {

    DeviceId, AndroidAdvertisingId, AndroidInstallationId, a1Cookie, a3Cookie, bCookie;
}
