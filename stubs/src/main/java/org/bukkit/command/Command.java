// Stand-in for the Bukkit API: a command registered from plugin.yml.
package org.bukkit.command;

public class Command
{
	private final String name;
	private final String usage;

	public Command(String name, String usage) { this.name = name; this.usage = usage; }

	public String getName() { return name; }

	/** @return the text sent when onCommand returns false; "<command>" stands for the label */
	public String getUsage() { return usage; }
}
