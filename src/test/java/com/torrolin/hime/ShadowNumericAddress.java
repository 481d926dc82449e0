package com.torrolin.hime;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's own shadow of this class resolves any host name, so android.net.InetAddresses
 * calls "localhost" a numeric address. A device only parses address literals. The OSS SDK asks
 * this to pick IP-style requests, which for a host name sends a null Host header and fails, so
 * the stand-in's OSS endpoint (a host name) needs the device's answer. Registered in
 * robolectric.properties.
 */
@Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false)
public class ShadowNumericAddress {

    @Implementation
    protected static InetAddress parseNumericAddressNoThrow(String address) {
        if (!address.matches("\\d{1,3}(\\.\\d{1,3}){3}") && !address.contains(":")) {
            return null;
        }
        try {
            return InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
