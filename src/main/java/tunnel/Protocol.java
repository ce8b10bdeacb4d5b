/*
 * Marks each selector key as carrying TCP or UDP traffic.
 */
package tunnel;

/**
 * What PrivateVpnService's packets travel over; the selector keys carry it as their attachment.
 */
public enum Protocol {
    PROTOCOL_TCP,
    PROTOCOL_UDP
}
