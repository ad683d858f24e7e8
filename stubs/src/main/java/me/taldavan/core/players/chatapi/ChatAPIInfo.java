// Stand-in for the author's core library: per-player state of the chat screen they have open.
package me.taldavan.core.players.chatapi;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.info.CorePlayersInfo;

public abstract class ChatAPIInfo extends CorePlayersInfo{

	private Object openChat;

	public ChatAPIInfo(CorePlayers players){
		super(players);
	}

	public Object getOpenChat(){
		return openChat;
	}

	public void setOpenChat(Object chat){
		this.openChat = chat;
	}

	public abstract void refresh();

	public abstract String getHeaderFooterString();
}
