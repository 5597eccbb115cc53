// Stand-in for the Bukkit API: holds the running server.
package org.bukkit;

public final class Bukkit
{
	private static Server server;

	public static void setServer(Server server) { Bukkit.server = server; }

	public static Server getServer() { return server; }

	public static OfflinePlayer getOfflinePlayer(String name) { return server.getOfflinePlayer(name); }
}
