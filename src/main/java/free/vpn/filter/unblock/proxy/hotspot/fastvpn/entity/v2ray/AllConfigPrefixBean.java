package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray;

/**
 * Immutable wrapper around a single Api value, fixed at construction.
 */
public final class AllConfigPrefixBean {

  private final Api api;

  public AllConfigPrefixBean(Api api) {
    this.api = api;
  }

  public final Api getApi() {
    return this.api;
  }

  @Override
  public String toString() {
    return "AllConfigPrefixBean(api=" + this.api + ')';
  }
}
