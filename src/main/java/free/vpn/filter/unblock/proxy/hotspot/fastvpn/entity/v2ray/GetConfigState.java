/*
 * Declares six constant states with no fields or behavior.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray;

public enum GetConfigState {
   FromGitFile,
   FromGitWeb_1,
   FromGitWeb_2,
   FromGuaranteed,
   FromCache,
   FromRetry;
}
