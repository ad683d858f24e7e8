/*
 * Runs the editor plugin's lifecycle through one shared instance. onLoad wires chat handling, the
 * update check, settings, file filters, language texts and metrics. onEnable creates the command
 * and starts the console listener. onDisable stops the console listener and the ping thread.
 */
package me.taldavan.editor;

import me.taldavan.core.metrics.Metrics;
import me.taldavan.core.players.CorePlayerManager;
import me.taldavan.core.updater.PluginUpdater;
import me.taldavan.editor.command.EditorCommand;
import me.taldavan.editor.core.plugin.CoreHandler;
import me.taldavan.editor.player.EditorPlayerManager;
import me.taldavan.editor.ui.util.files.FileFilterManager;
import me.taldavan.editor.ui.viewer.console.ConsoleListener;
import me.taldavan.editor.ui.viewer.ping.PingThread;

public class EditorCoreHandler extends CoreHandler{
	
	private static EditorCoreHandler main = new EditorCoreHandler();
	public static EditorCoreHandler getInstance(){
		return main;
	}
	
	private EditorPlugin plugin;
	
	@Override
	public void onLoad(){
		// The plugin is fetched first because the update check, language setup and metrics below
		// all receive it.
		plugin = EditorPlugin.getInstance();
		CorePlayerManager.getInstance().enableChatAPI();
		CorePlayerManager.getInstance().addListener(EditorPlayerManager.getInstance());
		PluginUpdater.getInstance().checkUpdate(plugin, "15189");
		EditorPluginConfiguration.load();
		// The result is discarded; the call only makes sure the filter manager's singleton exists,
		// and it runs after the plugin configuration has loaded.
		FileFilterManager.getInstance();
		LanguageConfiguration.setup(plugin, "language.yml");
		new Metrics(plugin);
	}
	@Override
	public void onEnable(){
		EditorCommand.getInstance();
    	ConsoleListener.getInstance().enable();
	}
	@Override
	public void onDisable(){
		ConsoleListener.getInstance().disable();
		PingThread.getInstance().disable();
	}
	
}
