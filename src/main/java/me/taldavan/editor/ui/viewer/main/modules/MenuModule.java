/*
 * Draws the main menu's three entries (files, system and worlds) and turns their click commands
 * into a change of the player's viewer. Files and system each open one viewer directly. Worlds
 * opens a world picker, and picking a world then opens the game-rule viewer for that world.
 */
package me.taldavan.editor.ui.viewer.main.modules;

import java.io.File;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.files.FilesViewer;
import me.taldavan.editor.ui.viewer.gamerule.ModularGameruleViewer;
import me.taldavan.editor.ui.viewer.main.ModularSystemViewer;
import me.taldavan.editor.ui.viewer.modules.EditorCommandModule;
import me.taldavan.editor.ui.viewer.modules.EditorReturner;
import me.taldavan.editor.ui.viewer.world.ModularWorldSelectViewer;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class MenuModule extends EditorCommandModule{
    
    /**
     * Returner handed to the system, world-select and game-rule viewers opened here; the files
     * viewer does not receive it.
     */
    protected EditorReturner runnable;
    
    public MenuModule(EditorReturner runnable){
        this.runnable = runnable;
    }
    
    @Override
    public ChatPosition getPosition(){
        return ChatPosition.CENTRE;
    }
    
    @Override
    public void append(JSONFormatter formatter, CorePlayers corePlayers, EditorInfo editorInfo, Player player){
        formatter.append(" ").appendClick(LanguageConfiguration.MENU_FILES.getMessage(), new RunCommandEvent(getCommand() + " files")).resetAll().newLine();
        formatter.append(" ").appendClick(LanguageConfiguration.MENU_SYSTEM.getMessage(), new RunCommandEvent(getCommand() + " system")).resetAll().newLine();
        formatter.append(" ").appendClick(LanguageConfiguration.MENU_WORLDS.getMessage(), new RunCommandEvent(getCommand() + " worlds")).resetAll().newLine();
    }
    
    @Override
    public boolean onCommand(CorePlayers corePlayers, Player player, EditorInfo editorInfo, String[] args){
        switch (args[0].toLowerCase()){
        case "files":
            // The file browser starts at the process's working directory, read from the user.dir
            // system property.
            editorInfo.setViewer(new FilesViewer(new File(System.getProperty("user.dir"))));
            return true;
        case "system":
            editorInfo.setViewer(new ModularSystemViewer(runnable));
            return true;
        case "worlds":
            // The picker is subclassed in place so that onSelect can reach this call's editorInfo
            // and the module's returner.
            editorInfo.setViewer(new ModularWorldSelectViewer(runnable){
                
                @Override
                public void onSelect(World world){
                    // Selecting a world replaces the picker with a game-rule viewer whose getWorld
                    // returns the captured selected world.
                    editorInfo.setViewer(new ModularGameruleViewer(runnable){
                        
                        @Override
                        public World getWorld(){
                            return world;
                        }
                    });
                }
            });
            return true;
        }
        // Any other first argument returns false.
        return false;
    }
}
