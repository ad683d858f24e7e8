// Stand-in for the author's core library: a chat screen drawn from modules.
package me.taldavan.core.players.chatapi.module;

import java.util.ArrayList;
import java.util.List;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.ChatAPIInfo;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;

import org.bukkit.entity.Player;

public abstract class ModularChat<T extends ChatAPIInfo>{

	protected List<ChatModule<T>> modules = new ArrayList<>();
	private final Class<T> infoClass;
	private boolean initialised;

	public ModularChat(Class<T> infoClass){
		this.infoClass = infoClass;
	}

	public void addModule(ChatModule<T> module){
		modules.add(module);
	}

	public abstract void init();

	public abstract boolean hasHeaderFooter();

	protected abstract void restore(T info);

	public T getInfo(CorePlayers players){
		return players.getInfo(infoClass);
	}

	public void open(CorePlayers players, Player player){
		if(!initialised){
			initialised = true;
			init();
		}
		T info = getInfo(players);
		JSONFormatter formatter = new JSONFormatter();
		if(hasHeaderFooter()){
			formatter.append(info.getHeaderFooterString()).newLine();
		}
		for(ChatPosition position : ChatPosition.values()){
			for(ChatModule<T> module : modules){
				if(module.getPosition() == position){
					module.append(formatter, players, info, player);
				}
			}
		}
		if(hasHeaderFooter()){
			formatter.append(info.getHeaderFooterString());
		}
		formatter.send(player);
	}
}
