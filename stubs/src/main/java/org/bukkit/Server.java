// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.entity.Player;

public interface Server
{
	/** @return the online player of that name, or null */
	Player getPlayer(String name);

	OfflinePlayer getOfflinePlayer(String name);
}
