/*
 * Footer module that appends the info's header/footer string as is, with no leading space or line
 * break, so any spacing must come from that string or from neighbouring modules.
 */
package me.taldavan.editor.ui.viewer.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.editor.player.EditorInfo;

import org.bukkit.entity.Player;

public class FooterModule extends EditorModule{

	@Override
	public ChatPosition getPosition(){
		return ChatPosition.FOOTER;
	}
	
	@Override
	public void append(JSONFormatter jsonFormatter, CorePlayers players, EditorInfo info, Player player){
		jsonFormatter.append(info.getHeaderFooterString());
	}

}
