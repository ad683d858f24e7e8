/*
 * Adds a console entry to the centre area of a menu. Clicking it sends the console command, which
 * replaces the player's viewer with a new console viewer.
 */
package me.taldavan.editor.ui.viewer.main.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.console.ModularConsoleViewer;
import me.taldavan.editor.ui.viewer.modules.EditorCommandModule;
import me.taldavan.editor.ui.viewer.modules.EditorReturner;

import org.bukkit.entity.Player;

public class ConsoleModule extends EditorCommandModule{
    
    /**
     * Returner passed on unchanged to each console viewer this module opens, giving that viewer
     * its way back.
     */
    protected EditorReturner runnable;
    
    public ConsoleModule(EditorReturner runnable){
        this.runnable = runnable;
    }
    
    @Override
    public ChatPosition getPosition(){
        return ChatPosition.CENTRE;
    }
    
    @Override
    public void append(JSONFormatter formatter, CorePlayers corePlayers, EditorInfo editorInfo, Player player){
        formatter.append(" ").appendClick(LanguageConfiguration.MENU_CONSOLE.getMessage(), new RunCommandEvent(getCommand() + " console")).resetAll().newLine();
    }
    
    @Override
    public boolean onCommand(CorePlayers corePlayers, Player player, EditorInfo editorInfo, String[] args){
        // Each click builds a fresh console viewer. Any first argument other than console, in any
        // letter case, returns false.
        switch (args[0].toLowerCase()){
        case "console":
            editorInfo.setViewer(new ModularConsoleViewer(runnable));
            return true;
        }
        return false;
    }
}
