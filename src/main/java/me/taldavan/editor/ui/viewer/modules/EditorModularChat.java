/*
 * Editor chat view built from modules, which passes a typed command to each module that implements
 * CommandModule and stops at the first one that reports it handled the command.
 */
package me.taldavan.editor.ui.viewer.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatModule;
import me.taldavan.core.players.chatapi.module.ModularChat;
import me.taldavan.editor.player.EditorInfo;

import org.bukkit.entity.Player;

public abstract class EditorModularChat extends ModularChat<EditorInfo>{
	
	public EditorModularChat(){
		super(EditorInfo.class);
	}
	
	public void onCommand(CorePlayers players, Player player, String[] split){
		// Fetched once, so every module is given the same info object.
		EditorInfo originalInfo = getInfo(players);
		for(ChatModule<EditorInfo> module : modules){
			if(!(module instanceof CommandModule)){
				continue;
			}
			CommandModule commandModule = (CommandModule)module;
			if(commandModule.onCommand(players, player, originalInfo, split)){
				return;
			}
		}
	}
	
	@Override
	protected void restore(EditorInfo info){
		// Sets this view as the viewer on the given info.
		info.setViewer(this);
	}
	
	public boolean hasHeaderFooter(){
		return true;
	}
	
}
