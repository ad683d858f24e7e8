/*
 * Registers the editor's chat command under the configured name and routes it by argument count.
 * With no arguments a permitted player gets a notice dialog that leads to a file browser. With
 * arguments, the command and its tab completion go to the player's open viewer, looked up through
 * EditorPlayerManager.
 */
package me.taldavan.editor.command;

import java.io.File;
import java.util.List;

import me.taldavan.dabcore.command.AbstractCommand;
import me.taldavan.editor.EditorPluginConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.player.EditorPlayerManager;
import me.taldavan.editor.ui.base.CommandAccepter;
import me.taldavan.editor.ui.base.TabCompleter;
import me.taldavan.editor.ui.util.dialog.Dialog;
import me.taldavan.editor.ui.viewer.files.FilesViewer;
import me.taldavan.editor.ui.viewer.modules.EditorModularChat;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EditorCommand extends AbstractCommand {
	/**
	 * Built eagerly, so the command is registered when this class is first used, and COMMAND is
	 * read only then.
	 */
	private static EditorCommand command = new EditorCommand(EditorPluginConfiguration.COMMAND.get());
	public static EditorCommand getInstance(){return command;}

	private EditorCommand(String command) {
		super(command);
		register();
	}

	public boolean onCommand(CommandSender s, Command cmd, String Label, String[] args) {
		if(s instanceof Player && s.hasPermission("editor.open")){
			Player player = (Player) s;
			EditorInfo pl = EditorPlayerManager.getInstance().getPlayer(player);
			if(args.length==0){
				// With the allow list enabled, only players whose exact name is on it may open the
				// editor.
				if(EditorPluginConfiguration.ALLOWED_ENABLED.get() && !EditorPluginConfiguration.ALLOWED_LIST.get().contains(player.getName())) return false;
				String[] messages = {"       "+ChatColor.YELLOW+"If you enjoy using this plugin, please consider",
						"       "+ChatColor.YELLOW+" buying the full version :). Enjoy, Jordan Example"};
				pl.setViewer(new Dialog(messages,Dialog.OptionType.OK_CANCEL_OPTION) {
					@Override
					public void onClick(EditorInfo pl, Player player, int option) {
						// Whichever option is clicked, a file browser rooted at the JVM's working
						// directory replaces the dialog.
						pl.setViewer(new FilesViewer(new File(System.getProperty("user.dir"))));
					}
				});
				return true;
			}else{
				// With arguments, the command goes to the open viewer, but only if it accepts
				// commands: a viewer, or a modular menu that offers them to its modules. Otherwise
				// this returns false.
				Object v = pl.getViewer();
				if(v==null) return false;
				else if(v instanceof CommandAccepter) ((CommandAccepter)v).onCommand(pl,player,cmd,Label,args);
				else if(v instanceof EditorModularChat) ((EditorModularChat)v).onCommand(pl.getPlayers(),player,args);
				else return false;
				return true;

			}
		}
		// Reached by console senders and by players lacking editor.open.
		return false;
	}
	public List<String> onTabComplete (CommandSender s, Command cmd, String label, String[] args){
		if(!(s instanceof Player)) return null;
		Player player = (Player) s;
		EditorInfo pl = EditorPlayerManager.getInstance().getPlayer(player);
		if(pl.getViewer()!=null && pl.getViewer() instanceof TabCompleter) return ((TabCompleter)pl.getViewer()).onTabComplete(player,pl,cmd,label,args);
		else{return null;}
	}
}
