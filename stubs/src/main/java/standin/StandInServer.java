// Stand-in for a Minecraft server: it does the host's part and no more. It loads one plug-in from
// its plugin.yml, then reads commands from standard input, one a line: NAME COMMAND ARGS...
// NAME is "console" or a player, who joins when first named and stays online at the spawn.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server
{
	private final PrintStream out;
	private final Map<String, Player> online = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final CommandSender console;
	private JavaPlugin plugin;

	public StandInServer(PrintStream out)
	{
		this.out = out;
		console = message -> out.println("[console] " + message);
		Bukkit.setServer(this);
	}

	/** Creates the plug-in named by the plugin.yml that the loader finds, and registers its commands. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception
	{
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml"))
		{
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, entry) ->
			commands.put(name.toLowerCase(), new Command(name, entry == null ? null : (String) entry.get("usage"))));
	}

	/** Runs each line of the input as a command, until the input ends. */
	public void run(BufferedReader in) throws Exception
	{
		String line;
		while ((line = in.readLine()) != null)
		{
			String[] words = line.trim().split("\\s+");
			if (words.length < 2)
			{
				continue;
			}
			CommandSender sender = words[0].equals("console") ? console : online.computeIfAbsent(words[0], StandInPlayer::new);
			String label = words[1].startsWith("/") ? words[1].substring(1) : words[1];
			Command command = commands.get(label.toLowerCase());
			if (command == null)
			{
				sender.sendMessage("Unknown command.");
				continue;
			}
			try
			{
				if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 2, words.length)) && command.getUsage() != null)
				{
					sender.sendMessage(command.getUsage().replace("<command>", label));
				}
			}
			catch (RuntimeException e)
			{
				sender.sendMessage("An internal error occurred while attempting to perform this command");
			}
		}
	}

	@Override
	public Player getPlayer(String name)
	{
		return online.get(name);
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name)
	{
		return () -> online.containsKey(name);
	}

	private class StandInPlayer implements Player
	{
		private final String name;

		StandInPlayer(String name) { this.name = name; }

		public void sendMessage(String message) { out.println("[" + name + "] " + message); }

		public boolean hasPlayedBefore() { return true; }

		public Location getLocation() { return new Location("world", 0, 64, 0, 0, 0); }

		@Override
		public String toString() { return "CraftPlayer{name=" + name + "}"; }
	}

	/** Takes the path of the plug-in jar; the report files land in the folder it is started in. */
	public static void main(String[] args) throws Exception
	{
		StandInServer server = new StandInServer(System.out);
		server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, StandInServer.class.getClassLoader()));
		server.run(new BufferedReader(new InputStreamReader(System.in)));
	}
}
