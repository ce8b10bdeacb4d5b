package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray;

import java.io.Serializable;

/**
 * Mutable record of an IP, a port, a country and a name. Because it is Serializable, it can be
 * written with Java serialization.
 */
public final class CountryIPAddressBean implements Serializable {

 private String ip;
  /**
   * The port is a boxed Integer, so it can be null; unboxing a null port would throw.
   */
  private Integer port;

public final String getCountry() {
   return this.country;
 }

public final String getName() {
   return this.name;
 }

 private String country;

   private String name;

public CountryIPAddressBean(String ip, Integer port, String country, String name) {
   super();
   this.ip = ip;
      this.port = port;
   this.country = country;
   this.name = name;
}
public final String getIp() {
   return this.ip;
 }

public final Integer getPort() {
      return this.port;
   }

   public final void setCountry(String country) {
      this.country = country;
   }

   public final void setIp(String ip) {
      this.ip = ip;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setPort(Integer port) {
      this.port = port;
   }
   /**
    * The name field is left out of this string, so two beans that differ only by name print the
    * same.
    */
   @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("CountryIPAddressBean(ip=");
    builder.append(this.ip).append(", port=");
    builder.append(this.port).append(", country=");
    builder.append(this.country).append(')');
    return builder.toString();
  }
}
