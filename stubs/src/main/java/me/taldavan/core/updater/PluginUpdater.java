// Stand-in for the author's core library's update checker: plain, it contacts nothing and reports no update.
package me.taldavan.core.updater;

import org.bukkit.plugin.Plugin;

public class PluginUpdater{

	private static final PluginUpdater instance = new PluginUpdater();

	public static PluginUpdater getInstance(){
		return instance;
	}

	private PluginUpdater(){
	}

	public void checkUpdate(Plugin plugin, String id){
	}
}
