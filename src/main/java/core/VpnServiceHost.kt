package core

/**
 * The VPN service's side of V2RayController: the same interface as service.ServiceProvider.
 */
typealias VpnServiceHost = service.ServiceProvider
