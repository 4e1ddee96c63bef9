package com.fendano.apk;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Tells whether a VPN tunnel is up, from the device's network interfaces.
 */
public class HelperUtils {

    public HelperUtils() {
    }

    /**
     * True when an interface that is up is named like a VPN tunnel (tun, ppp, pptp); false when
     * none is, or the interfaces cannot be read.
     */
    public boolean isVpnConnectionAvailable() {
        try {
            if (NetworkInterface.getNetworkInterfaces() == null) {
                return false;
            }
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = networkInterface.getName();
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (SocketException e) {
            return false;
        }
        return false;
    }
}
