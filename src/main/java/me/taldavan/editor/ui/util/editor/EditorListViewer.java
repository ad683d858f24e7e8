/*
 * Shows a back link and a clickable list of the registered editor managers, padded to a fixed
 * height, and routes the clicks to subclass callbacks: "back" goes to cancel and "select <index>"
 * goes to onSelect.
 */
package me.taldavan.editor.ui.util.editor;

import java.util.List;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.CommandAccepter;
import me.taldavan.editor.ui.base.Viewer;
import me.taldavan.editor.ui.editors.base.EditorManager;
import me.taldavan.editor.ui.editors.base.Editors;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public abstract class EditorListViewer extends Viewer implements CommandAccepter{

	public abstract void cancel(EditorInfo info, Player player);

	public abstract void onSelect(EditorInfo info, Player player, EditorManager manager);

	@Override
	public void open(EditorInfo info, Player player){
		JSONFormatter json = newJSONFormatter().append(info.getHeaderFooterString()).newLine();
		json.append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back")).newLine();
		json.append("                            " + LanguageConfiguration.ACTION_OPTIONS.getMessage()).newLine().newLine();
		List<EditorManager> managers = Editors.getInstance().getManagers();
		for(int i = 0; i < managers.size(); i++){
			EditorManager manager = managers.get(i);
			// The index is the manager's position in the list at render time; onCommand looks it
			// up again in the current list when the entry is clicked.
			json.append(" ").appendClick(manager.getName(), new RunCommandEvent(getCommand() + " select " + i)).newLine();
		}
		// Pads the entry area to 15 lines; with 15 or more managers no padding is added.
		for(int i = 0; i < 15 - managers.size(); i++){
			json.newLine();
		}
		json.append(info.getHeaderFooterString());
		send(json, info);
	}

	@Override
	public void onCommand(EditorInfo info, Player player, Command command, String label, String[] args){
		// Any other first argument is ignored.
		switch(args[0]){
			case "back":cancel(info, player);break;
			case "select":{
				// An out-of-range or non-numeric index is printed, leaving the screen as it is.
				try{
					EditorManager manager = Editors.getInstance().getManagers().get(Integer.parseInt(args[1]));
					if(manager != null){
						onSelect(info, player, manager);
					}
				}catch(Throwable t){
					t.printStackTrace();
				}
				break;
			}
		}
	}

}
