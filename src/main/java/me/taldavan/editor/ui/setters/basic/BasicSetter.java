/*
 * Lets a player view one value and replace it from chat. The constructor picks a Converter from
 * the value's runtime class. open() wraps the value's text into lines, shows a scrolled window of
 * them, and makes each line suggest a " set " command. onCommand() converts the typed argument
 * into the new value and redraws, and "back" hands the current value to returner().
 */
package me.taldavan.editor.ui.setters.basic;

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

import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public abstract class BasicSetter<A> extends Viewer implements CommandAccepter, Returner<A>{
	
	private String before;
	private A object;
	private Converter<A> conv;
	
	/**
	 * object must be non-null, because its getClass() chooses the converter.
	 */
	public BasicSetter(String before, A object){
		this.before = before;
		this.object = object;
		this.conv = Converters.getInstance().getConverter(object.getClass());
	}
	
	public void open(EditorInfo info, Player player){
		JSONFormatter formatter = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get()).append(info.getHeaderFooterString()) //
				.newLine().append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back")) //
				.newLine().newLine() //
				.append(" ").append(before).newLine().append(" ").append("Value: ").newLine(); //
		// The value's text is wrapped to the player's text width, and the scroll offset
		// info.getLine() decides which wrapped lines appear.
		List<String> lines = convert(object.toString(), info.getTextWidth());
		int max = 13;
		int now = 0;
		for(String line : lines){
			if(++now > max + info.getLine()) break;
			if(now > info.getLine()){
				formatter.append(" ").appendHoverClick(line, new ShowTextEvent("Set"), new SuggestCommandEvent(getCommand() + " set ")).newLine();
			}
		}
		// The start index is the number of lines shown, now less the skipped ones, so the footer
		// stays in place. If the page is full, none are added.
		for(int i = now - info.getLine(); i < max; i++){
			formatter.newLine();
		}
		formatter.newLine().append(info.getHeaderFooterString());
		send(formatter, info);
	}
	
	public void onCommand(EditorInfo info, Player player, Command command, String label, String[] args){
		switch(args[0].toLowerCase()){
			case "back":{
				// Sends back the current value, including any change made by an earlier "set".
				returner(info, player, object);
				return;
			}
			case "set":{
				// Only one argument is accepted, so a value containing spaces, which arrives as
				// several arguments, is ignored.
				if(args.length != 2) return;
				// When conversion fails, the old value is kept; the refresh still redraws the
				// page.
				try{ object = conv.convert(args[1]); }catch(Exception e){}
				info.refresh();
				break;
			}
		}
	}
}
