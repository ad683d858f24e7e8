// Plays the server's part in a terminal: loads plugins/*.jar, lets one player join, and feeds
// standard input in as that player's commands ("/..."), tab requests ("tab ...") or console commands.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Main {
	public static void main(String[] args) throws Exception {
		String name = args[0];
		CraftServer server = new CraftServer("world", "world_nether", "world_the_end");
		Bukkit.setServer(server);

		List<JavaPlugin> plugins = new ArrayList<>();
		List<String> versions = new ArrayList<>();
		Set<String> permissions = new HashSet<>();
		File[] jars = new File("plugins").listFiles((dir, file) -> file.endsWith(".jar"));
		if(jars != null){
			// Plugins load in file-name order, while Bukkit's loader orders them by their depend
			// and softdepend entries.
			Arrays.sort(jars);
			for(File file : jars){
				Map<String, Object> yml;
				try(JarFile jar = new JarFile(file); InputStream in = jar.getInputStream(jar.getEntry("plugin.yml"))){
					yml = new Yaml().load(in);
				}
				String pluginName = String.valueOf(yml.get("name"));
				String version = pluginName + " v" + yml.get("version");
				CraftServer.LOG.info("Loading " + version);
				URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, Main.class.getClassLoader());
				JavaPlugin plugin = (JavaPlugin)loader.loadClass(String.valueOf(yml.get("main"))).getDeclaredConstructor().newInstance();
				plugin.init(pluginName, new File("plugins", pluginName));
				plugins.add(plugin);
				versions.add(version);
				if(yml.get("permissions") instanceof Map){
					// Every permission that any plugin.yml declares is granted to the player,
					// whatever its default, while Bukkit applies each permission's default.
					for(Object key : ((Map<?, ?>)yml.get("permissions")).keySet()){
						permissions.add(String.valueOf(key));
					}
				}
			}
		}
		for(JavaPlugin plugin : plugins){
			plugin.onLoad();
		}
		for(int i = 0; i < plugins.size(); i++){
			CraftServer.LOG.info("Enabling " + versions.get(i));
			plugins.get(i).onEnable();
		}

		CraftPlayer player = new CraftPlayer(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), permissions);
		server.getWorld("world").getPlayers().add(player);
		CraftServer.LOG.info(name + " joined the game");
		server.getPluginManager().callEvent(new PlayerJoinEvent(player));

		// Standard input is read on its own thread; this very string object marks the end of input.
		String end = new String("end of input");
		LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try(BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))){
				for(String line = in.readLine(); line != null; line = in.readLine()){
					queue.add(line);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			queue.add(end);
		});
		reader.setDaemon(true);
		reader.start();

		boolean running = true;
		while(running){
			long start = System.currentTimeMillis();
			for(String line = queue.poll(); line != null; line = queue.poll()){
				if(line == end){
					running = false;
					continue;
				}
				// As on a server, a failing command is reported and the server goes on.
				try{
					handle(server, player, line);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			server.getScheduler().tick();
			// Sleeps out the rest of 50 ms, so the scheduler ticks at most twenty times a second,
			// as on a server.
			Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
		}

		for(int i = 0; i < plugins.size(); i++){
			CraftServer.LOG.info("Disabling " + versions.get(i));
			plugins.get(i).onDisable();
		}
		System.exit(0);
	}

	private static void handle(CraftServer server, CraftPlayer player, String line){
		if(line.startsWith("/")){
			if(!server.getCommandMap().dispatch(player, line.substring(1))){
				player.sendMessage("Unknown command.");
			}
		}else if(line.startsWith("tab ")){
			String command = line.substring(4);
			List<String> options = server.getCommandMap().tabComplete(player, command.startsWith("/") ? command.substring(1) : command);
			synchronized(System.out){
				System.out.println("Tab: " + (options == null ? "" : String.join(", ", options)));
			}
		}else if(!line.trim().isEmpty()){
			server.dispatchCommand(server.getConsoleSender(), line);
		}
	}
}
