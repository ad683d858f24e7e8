/*
 * Adds a close link to the editor footer. Clicking it sends the close command, which clears the
 * player's viewer and sends the player the restored message.
 */
package me.taldavan.editor.ui.viewer.main.modules;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.modules.EditorCommandModule;

import org.bukkit.entity.Player;

public class CloseModule extends EditorCommandModule{
    
    @Override
    public ChatPosition getPosition(){
        return ChatPosition.FOOTER;
    }
    
    @Override
    public void append(JSONFormatter formatter, CorePlayers corePlayers, EditorInfo editorInfo, Player player){
        // The link runs this module's command with close as its argument, and the hover shows the
        // close hint text.
        formatter.append(" ").appendHoverClick(LanguageConfiguration.GLOBAL_CLOSE.getMessage(), new ShowTextEvent(LanguageConfiguration.GLOBAL_CLOSE_HOVER.getMessage()), new RunCommandEvent(getCommand() + " close")).newLine().resetColors();
    }
    
    @Override
    public boolean onCommand(CorePlayers corePlayers, Player player, EditorInfo editorInfo, String[] args){
        // Expects at least one argument. Only close, matched case-insensitively, is handled;
        // everything else returns false.
        switch (args[0].toLowerCase()){
        case "close":
            editorInfo.setViewer(null);
            player.sendMessage(LanguageConfiguration.MESSAGE_RESTORED.getMessage());
            return true;
        }
        return false;
    }
}
