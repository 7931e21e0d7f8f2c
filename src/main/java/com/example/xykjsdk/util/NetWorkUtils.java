/*
 * Walks the network interfaces in the order the system lists them and returns the first IPv4
 * address that is not loopback.
 */
package com.example.xykjsdk.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's own IPv4 address.
 */
public class NetWorkUtils {
	public static String getMobileCurrentIpAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when there is no such address or the listing throws.
		return "127.0.0.1";
	}
}
