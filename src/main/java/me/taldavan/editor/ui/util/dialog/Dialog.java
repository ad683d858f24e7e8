/*
 * Renders a modal chat screen framed by header and footer lines: vertical padding centers an
 * optional type icon, the message lines and a row of options, and the block is then sent. Each
 * option after the first is clickable and runs this viewer's command with a zero-based index,
 * which onCommand parses and passes to the subclass's onClick.
 */
package me.taldavan.editor.ui.util.dialog;

import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.CommandAccepter;
import me.taldavan.editor.ui.base.Viewer;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public abstract class Dialog extends Viewer implements CommandAccepter{

	public enum OptionType{
		DEFAULT_OPTION, YES_NO_OPTION, YES_NO_CANCEL_OPTION, OK_CANCEL_OPTION
	}

	public enum MessageType{
		PLAIN_MESSAGE, ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE, QUESTION_MESSAGE
	}

	/**
	 * Each element becomes one chat line through its toString.
	 */
	protected Object[]	message;
	/**
	 * Element 0 is unclickable leading text, spaces that center the row, and elements from 1 on
	 * are the clickable choices; when null, open fills it from optiontype and keeps the result for
	 * later opens.
	 */
	protected Object[]	options;
	protected OptionType	optiontype;
	protected MessageType	messagetype;

	public Dialog(){
		this(new Object[]{"Dialog message"});
	}

	public Dialog(Object[] message){
		this(message, OptionType.DEFAULT_OPTION);
	}

	public Dialog(Object[] message, OptionType optionType){
		this(message, optionType, MessageType.PLAIN_MESSAGE);
	}

	public Dialog(Object[] message, OptionType optionType, MessageType messageType){
		this(message, optionType, messageType, null);
	}

	public Dialog(Object[] message, OptionType optionType, MessageType messageType, Object[] options){
		this.message = message;
		this.options = options;
		this.optiontype = optionType;
		this.messagetype = messageType;
	}

	@Override
	public void open(EditorInfo info, Player player){
		JSONFormatter json = newJSONFormatter().append(info.getHeaderFooterString()).newLine();
		// The frame aims at 18 lines: the message lines plus two for the icon line and its gap.
		// Example: 2 message lines give toSpacing 14, spacing 7 (then 5 after subtracting 2) and
		// extra 7. A long message makes these negative, and the padding loops then simply do not
		// run.
		int toSpacing = 18 - (message.length + 2);
		int spacing = toSpacing / 2;
		int extra = toSpacing - spacing;
		spacing = spacing - 2;
		for(int i = 0; i < spacing; i++){
			json.newLine();
		}
		json.append("                                     ");
		// Plain messages get no icon, only the indent before it.
		switch(messagetype){
			case ERROR_MESSAGE: json.append(ChatColor.RED + "\u26A0");break;
			case INFORMATION_MESSAGE: json.append(ChatColor.AQUA + "\u2139");break;
			case QUESTION_MESSAGE: json.append(ChatColor.AQUA + "?");break;
			case WARNING_MESSAGE: json.append(ChatColor.YELLOW + "\u26A0");break;
			default:break;
		}
		json.newLine().newLine();
		for(Object line : message){
			json.append(line.toString()).newLine();
		}
		json.newLine();
		if(options == null){
			switch(optiontype){
				case DEFAULT_OPTION:options = new String[]{"                                     ", "Ok"};break;
				case OK_CANCEL_OPTION:options = new String[]{"                                ", "Ok", "Cancel"};break;
				case YES_NO_CANCEL_OPTION:options = new String[]{"                            ", "Yes", "No", "Cancel"};break;
				case YES_NO_OPTION:options = new String[]{"                                 ", "Yes", "No"};break;
				default:break;
			}
		}
		json.append(options[0].toString());
		for(int i = 0; i < options.length - 1; i++){
			// The click index is the option's position minus one, so in the default Yes/No row Yes
			// sends 0 and No sends 1.
			json.appendClick(options[i + 1].toString(), new RunCommandEvent(getCommand() + " " + i));
			// The yellow separator goes between choices only, never after the last one.
			if(i != options.length - 2){
				json.append(" ").append(ChatColor.YELLOW + "|").resetAll().append(" ");
			}
		}
		json.newLine();
		for(int i = 0; i < extra; i++){
			json.newLine();
		}
		json.append(info.getHeaderFooterString());
		send(json, info);
	}

	public abstract void onClick(EditorInfo info, Player player, int i);

	@Override
	public void onCommand(EditorInfo info, Player player, Command command, String label, String[] args){
		// A missing or non-numeric argument, like any exception thrown by onClick, is printed and
		// changes nothing.
		try{
			int i = Integer.parseInt(args[0]);
			onClick(info, player, i);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
