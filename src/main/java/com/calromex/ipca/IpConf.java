/*
 * Holds the device's fixed TCP and UDP ports and reads the LAN search address from a setting, so
 * the search can be aimed without changing code.
 */
package com.calromex.ipca;

import java.io.IOException;

import net.calromex.ipc.Configuration;

/**
 * The device's ports and the search address, which is the "search_address" setting of the classpath
 * file "assests".
 */
public class IpConf {

	/** The device's port for login, parameters, video, audio and alarms. */
	public static final int PORT = 8600;

	/** The device's UDP port for search probes and commands. */
	public static final int SEARCH_PORT = 8601;

	public static String searchAddress() throws IOException {
		return new Configuration().getValue("search_address", "255.255.255.255");
	}
}
