// Stand-in for the Bukkit API: a place in a world, named by the world's name.
package org.bukkit;

public class Location
{
	private final String world;
	private final double x, y, z;
	private final float yaw, pitch;

	public Location(String world, double x, double y, double z, float yaw, float pitch)
	{
		this.world = world; this.x = x; this.y = y; this.z = z; this.yaw = yaw; this.pitch = pitch;
	}

	@Override
	public String toString()
	{
		return "Location{world=" + world + ",x=" + x + ",y=" + y + ",z=" + z + ",pitch=" + pitch + ",yaw=" + yaw + "}";
	}
}
