/*
 * Adds a settings link to the editor footer. Clicking it sends the settings command, which
 * replaces the player's viewer with a new settings viewer.
 */
package me.taldavan.editor.ui.viewer.main.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.modules.EditorCommandModule;
import me.taldavan.editor.ui.viewer.modules.EditorReturner;
import me.taldavan.editor.ui.viewer.settings.ModularSettingsViewer;

import org.bukkit.entity.Player;

public class SettingsModule extends EditorCommandModule{
    
    /**
     * Returner passed on unchanged to each settings viewer this module opens, giving that viewer
     * its way back.
     */
    protected EditorReturner runnable;
    
    public SettingsModule(EditorReturner runnable){
        this.runnable = runnable;
    }
    
    @Override
    public ChatPosition getPosition(){
        return ChatPosition.FOOTER;
    }
    
    @Override
    public void append(JSONFormatter formatter, CorePlayers corePlayers, EditorInfo editorInfo, Player player){
        formatter.append(" ").appendClick(LanguageConfiguration.MENU_SETTINGS.getMessage(), new RunCommandEvent(getCommand() + " settings")).resetAll().newLine();
    }
    
    @Override
    public boolean onCommand(CorePlayers corePlayers, Player player, EditorInfo editorInfo, String[] args){
        // Each click builds a fresh settings viewer. Any first argument other than settings, in
        // any letter case, returns false.
        switch (args[0].toLowerCase()){
        case "settings":
            editorInfo.setViewer(new ModularSettingsViewer(runnable));
            return true;
        }
        return false;
    }
}
