/*
 * Displays a list as a paged, clickable chat view and edits it in place through typed subcommands.
 * open draws up to 12 elements starting at info's scroll line, each with set, insert and remove
 * links that come back to onCommand as "set", "add" and "remove"; "line" scrolls and "back" hands
 * the list to the subclass's returner. When the element type's SetterManager is an
 * AdvancedListSetter, add and set open that manager's own viewer with a Returner that writes the
 * result and restores this viewer and scroll line. Otherwise the value is typed in chat and turned
 * into an element by the type's Converter.
 */
package me.taldavan.editor.ui.setters.list;

import java.util.List;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.click.SuggestCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.EditorPluginConfiguration;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.converter.Converter;
import me.taldavan.editor.converter.Converters;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.CommandAccepter;
import me.taldavan.editor.ui.base.Returner;
import me.taldavan.editor.ui.base.Viewer;
import me.taldavan.editor.ui.setters.base.SetterManager;
import me.taldavan.editor.ui.setters.base.Setters;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public abstract class ListSetter extends Viewer implements CommandAccepter, Returner<List>{
	
	/**
	 * Heading text drawn above the value on every render.
	 */
	private String before;
	/**
	 * The list being edited; every command changes this same instance, and "back" hands it on.
	 */
	private List object;
	/**
	 * Resolved once from clazz; used only when elements are entered as typed text.
	 */
	private Converter conv;
	/**
	 * Element type; its SetterManager is looked up on each command and render to choose between
	 * the nested-viewer and typed-text flows.
	 */
	private Class<?> clazz;
	
	public ListSetter(String before, List object, Class<?> clazz){
		this.before = before;
		this.object = object;
		this.conv = Converters.getInstance().getConverter(clazz);
		this.clazz = clazz;
	}
	
	@Override
	public void onCommand(EditorInfo info, Player player, Command command, final String label, final String[] args) {
		final int current;
		switch(args[0]){
		case "back":
			returner(info, player, object);
			break;
		case "add":
			if(args.length == 2){
				try{
					// The scroll line is saved before the nested viewer resets it to 0, so the
					// callback can put the user back where they were.
					current = info.getLine();
					// position is a 0-based insert index: the top [+] sends 0 and the [+] after
					// the Nth element sends N, so "add 3" inserts after the third element.
					final int position = Integer.parseInt(args[1]);
					SetterManager manager = Setters.getInstance().getManager(clazz);
					if(manager instanceof AdvancedListSetter){
						// Runs when the nested viewer finishes; a null result means nothing was
						// chosen and the list is left as it was.
						manager.open(info, player, "Add to list", null, new Returner(){

							@Override
							public void returner(EditorInfo info, Player player, Object object) {
								if(object != null){
									ListSetter.this.object.add(position, object);
								}
								info.setLine(current);
								info.setViewer(ListSetter.this);
							}
							
						});
						info.setLine(0);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}else if(args.length == 3){
				// Typed values are refused for types that have a nested viewer.
				if(Setters.getInstance().getManager(clazz) instanceof AdvancedListSetter){
					return;
				}
				try{
					int position = Integer.parseInt(args[1]);
					// Only a single typed word is taken as the value, since this branch needs
					// exactly three arguments; a bad index or failed conversion is caught and only
					// a redraw follows.
					object.add(position, conv.convert(args[2]));
				}catch(Exception e){
				}
				info.refresh();
			}
			break;
		case "set":
			if(args.length == 2){
				try{
					final int line = info.getLine();
					// Rendered links number elements from 1, so "set 1" targets list index 0.
					final int index = Integer.parseInt(args[1]) - 1;
					SetterManager manager = Setters.getInstance().getManager(clazz);
					if(manager instanceof AdvancedListSetter){
						// The current element is the starting value; on a non-null result it is
						// replaced by a remove and an add at the same index.
						manager.open(info, player, "Set", object.get(index), new Returner(){

							@Override
							public void returner(EditorInfo info, Player player, Object object) {
								if(object != null){
									ListSetter.this.object.remove(index);
									ListSetter.this.object.add(index, object);
								}
								info.setLine(line);
								info.setViewer(ListSetter.this);
							}
							
						});
					}
					info.setLine(0);
				}catch(Exception e){
				}
			}else if(args.length == 3){
				if(Setters.getInstance().getManager(clazz) instanceof AdvancedListSetter){
					return;
				}
				// The value is converted first, so text that does not convert leaves the element.
				try{
					int index = Integer.parseInt(args[1]) - 1;
					object.set(index, conv.convert(args[2]));
				}catch(Exception e){
				}
				info.refresh();	
			}
			break;
		case "remove":
			if(args.length != 2){
				return;
			}
			try{
				// Same 1-based numbering as set; an out-of-range or non-numeric index is caught
				// and only a redraw follows.
				int index = Integer.parseInt(args[1]) - 1;
				object.remove(index);
			}catch(Exception e){
			}
			info.refresh();
			break;
		case "line":
			if(args.length != 2){
				return;
			}
			try{
				// Stored unchecked; open clamps it to the last full page before drawing.
				info.setLine(Integer.parseInt(args[1]));
			}catch(Exception e){
			}
			info.refresh();	
			break;
		}
	}
	
	@Override
	public void open(EditorInfo info, Player player) {
		JSONFormatter formatter = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get());
		formatter.append(info.getHeaderFooterString()).newLine();
		
		formatter.append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back")).newLine().newLine();
		formatter.append(" ").append(before).newLine();
		formatter.append(" ").append("Value: ").newLine();
		// maxLine is the highest scroll line that still fills a page: with 30 elements it is 18,
		// which shows elements 19 to 30, and 12 or fewer elements give 0.
		int pageSize = 12, count = 0, index = 0, pagingFlag = 0, maxLine = object.size() - pageSize;
		if(maxLine < 0) maxLine = 0;
		if(info.getLine() > maxLine) info.setLine(maxLine);
		if(object.size() > pageSize){
			pagingFlag = 1;
		}
		SetterManager manager = Setters.getInstance().getManager(clazz);
		if(manager instanceof AdvancedListSetter){
			formatter.appendHoverClick(ChatColor.GREEN + "[+]", new ShowTextEvent(ChatColor.GREEN + "Add"), new RunCommandEvent(getCommand() + " add 0")).newLine().resetAll();
		}else{
			formatter.appendHoverClick(ChatColor.GREEN + "[+]", new ShowTextEvent(ChatColor.GREEN + "Add"), new SuggestCommandEvent(getCommand() + " add 0 ")).newLine().resetAll();
		}
		for(Object o : object){
			index++;
			count++;
			if(count > pageSize + info.getLine()){
				break;
			}
			if(count <= info.getLine()){
				continue;
			}
			if(manager instanceof AdvancedListSetter){
				// index is both the 1-based number that set and remove expect and the 0-based
				// insert position for add, so a new item lands right after this one.
				formatter.append(" ").appendHoverClick(o.toString(), new ShowTextEvent(o.toString() + "\nSet"),new RunCommandEvent(getCommand() + " set " + index)).
					appendHoverClick(ChatColor.GREEN + "[+]", new ShowTextEvent(ChatColor.GREEN + "Add"), new RunCommandEvent(getCommand() + " add " + index)).
					appendHoverClick(ChatColor.RED + "[-]", new ShowTextEvent(ChatColor.RED + "Remove"), new RunCommandEvent(getCommand() + " remove " + index)).newLine().resetAll();
			}else{
				// For typed values, set suggests the command with the current text filled in so it
				// can be edited before sending.
				formatter.append(" ").appendHoverClick(o.toString(), new ShowTextEvent("Set"), new SuggestCommandEvent(getCommand() + " set " + index + " " + o)).
					appendHoverClick(ChatColor.GREEN + "[+]", new ShowTextEvent(ChatColor.GREEN + "Add"), new SuggestCommandEvent(getCommand() + " add " + index + " ")).
					appendHoverClick(ChatColor.RED + "[-]", new ShowTextEvent(ChatColor.RED + "Remove"), new RunCommandEvent(getCommand() + " remove " + index)).newLine().resetAll();
			}
		}
		// Blank lines pad a short list to a full page so the footer stays in place; 5 items add 7
		// blank lines.
		int i = count;
		while(i<pageSize){
			formatter.newLine();
			i++;
		}
		// Four controls follow: up a page, up one, down one, down a page; each is replaced by
		// blanks when it cannot move.
		if(pagingFlag != 0){
			formatter.append("                                       ");
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() != 0){
				int scrollLine = info.getLine() - pageSize;
				if(scrollLine < 0) scrollLine = 0;
				formatter.appendHoverClick(" ▲ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage() + " " + pageSize), new RunCommandEvent(getCommand() + " line " + scrollLine));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() != 0){
				formatter.appendHoverClick(" ▲ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage()), new RunCommandEvent(getCommand() + " line " + (info.getLine() - 1)));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.RED + "|").resetAll();
			if(info.getLine() < maxLine){
				formatter.appendHoverClick(" ▼ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage()), new RunCommandEvent(getCommand() + " line " + (info.getLine() + 1)));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() < maxLine){
				int scrollLine = info.getLine() + pageSize;
				if(scrollLine > (object.size() - pageSize)) scrollLine = (object.size() - pageSize);
				formatter.appendHoverClick(" ▼ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage() + " " + pageSize), new RunCommandEvent(getCommand() + " line " + scrollLine));
			}else{
				formatter.append("   ");
			}
			formatter.append(ChatColor.GOLD + "|").resetAll();
		}
		formatter.newLine().append(info.getHeaderFooterString());
		send(formatter, info);
	}
}
