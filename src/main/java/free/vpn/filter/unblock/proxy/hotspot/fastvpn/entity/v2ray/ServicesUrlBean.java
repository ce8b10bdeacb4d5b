package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray;

import java.util.List;

/**
 * Immutable holder for prefixes, service groups, a version string and two priority lists, all
 * passed in through the constructor. The constructor stores the list references it receives, so
 * changes made by the caller to those lists show through the getters. The argument order is
 * prefixes, serviceGroups, version, vipPriority, nonvipPriority.
 */
public final class ServicesUrlBean {

  private final List<String> prefixes;
  private final List<ServiceGroup> serviceGroups;

public final List<Integer> getNonvipPriority() {
   return this.nonvipPriority;
 }

public final String getVersion() {
   return this.version;
 }

 private final List<Integer> vipPriority;

  private final List<Integer> nonvipPriority;

  private final String version;

public final List<String> getPrefixes() {
   return this.prefixes;
 }

public final List<ServiceGroup> getServiceGroups() {
   return this.serviceGroups;
 }

public final List<Integer> getVipPriority() {
   return this.vipPriority;
 }
  /**
   * Both priority lists are left out, and the version is wrapped in single quotes, for example
   * version='2'.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ServicesUrlBean(prefixes=");
    builder.append(this.prefixes).append(", serviceGroups=");
    builder.append(this.serviceGroups).append(", version='");
    builder.append(this.version).append("')");
    return builder.toString();
  }

public ServicesUrlBean(List<String> prefixes, List<ServiceGroup> serviceGroups, String version, List<Integer> vipPriority, List<Integer> nonvipPriority) {
   super();
   this.prefixes = prefixes;
   this.serviceGroups = serviceGroups;
   this.version = version;
   this.vipPriority = vipPriority;
   this.nonvipPriority = nonvipPriority;
}
}
