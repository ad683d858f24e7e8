/*
 * Chat screen showing host system details: init() stacks a title, the system info module and a
 * back button that passes the EditorInfo to the stored EditorReturner. open() shows the screen at
 * once and then redraws it after a delay.
 */
package me.taldavan.editor.ui.viewer.system;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.editor.EditorPlugin;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.modules.BackModule;
import me.taldavan.editor.ui.viewer.modules.EditorModularChat;
import me.taldavan.editor.ui.viewer.modules.EditorReturner;
import me.taldavan.editor.ui.viewer.modules.TitleModule;
import me.taldavan.editor.ui.viewer.system.module.SystemInfoModule;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ModularInfoViewer extends EditorModularChat {
	
	protected EditorReturner runnable;
	
	public ModularInfoViewer(EditorReturner runnable){
		this.runnable = runnable;
	}
	
	public void init() {
		addModule(new TitleModule(LanguageConfiguration.SYSTEM_INFO, 2));
		addModule(new SystemInfoModule());
		addModule(new BackModule(info -> this.runnable.returnEditor(info)));
	}
	
	@Override
	public void open(CorePlayers players, Player player){
		super.open(players, player);
		// Refresh once a second later so the CPU load reading is up to date
		Bukkit.getScheduler().scheduleSyncDelayedTask(EditorPlugin.getInstance(), new Runnable(){

            @Override
            public void run() {
                players.getInfo(EditorInfo.class).refresh(ModularInfoViewer.this);
            }

        }, 20L);
	}
	
}
