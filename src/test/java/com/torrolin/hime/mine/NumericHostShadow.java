package com.torrolin.hime.mine;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric answers InetAddresses.isNumericAddress by resolving the name, so "localhost" counts
 * as an IP literal; the OSS SDK then sends no Host header to the stand-in's OSS endpoint and the
 * upload fails. On a device only literals are numeric, as here.
 */
@Implements(InetAddresses.class)
public class NumericHostShadow {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("\\d{1,3}(\\.\\d{1,3}){3}") || address.contains(":");
    }
}
