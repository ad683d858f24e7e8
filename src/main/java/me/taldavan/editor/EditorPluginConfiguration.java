/*
 * Declares the editor's main settings as static typed paths with defaults, and loads them through
 * one private instance of the shared PluginConfiguration base. load and reload both run loadPaths
 * on that instance.
 */
package me.taldavan.editor;

import java.util.Arrays;

import me.taldavan.core.configuration.PluginConfiguration;

import org.bukkit.plugin.Plugin;

public class EditorPluginConfiguration extends PluginConfiguration {

	/**
	 * This is built during class initialisation, so EditorPlugin.getInstance must already return
	 * the plugin when any member of this class is first touched.
	 */
	private static EditorPluginConfiguration configuration = new EditorPluginConfiguration(EditorPlugin.getInstance());
	
	public static StringPath COMMAND = new StringPath("Command", "editor");
	public static BooleanPath NEW_LINES = new BooleanPath("New_Lines", true);
	
	public static BooleanPath ALLOWED_ENABLED = new BooleanPath("Allowed.Enabled", true);
	public static StringListPath ALLOWED_LIST = new StringListPath("Allowed.List", Arrays.asList("<example>"));
	
	public static BooleanPath FILE_FILTER_ENABLED = new BooleanPath("File.Filter.Enabled", true);
	public static StringListPath FILE_FILTER_PATTERN = new StringListPath("File.Filter.Pattern", Arrays.asList("*.extension", "filter*"));
	public static StringListPath FILE_FILTER_FOLDERS = new StringListPath("File.Filter.Folders", Arrays.asList("/example1/", "/example2/"));	
	
	private EditorPluginConfiguration(Plugin plugin){
		super(plugin);
	}
	
	public static void load(){
		configuration.loadPaths();
	}
	
	public static void reload(){
		load();
	}

}
