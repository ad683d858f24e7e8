/*
 * Base for editor chat modules; getCommand reads the configured editor command, which modules
 * prefix to the commands their clickable text runs.
 */
package me.taldavan.editor.ui.viewer.modules;

import me.taldavan.core.players.chatapi.module.ChatModule;
import me.taldavan.editor.EditorPluginConfiguration;
import me.taldavan.editor.player.EditorInfo;

public abstract class EditorModule extends ChatModule<EditorInfo>{
	
	public static String getCommand(){
		return EditorPluginConfiguration.COMMAND.get();
	}
	
}
