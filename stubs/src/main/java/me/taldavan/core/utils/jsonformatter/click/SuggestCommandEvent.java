// Stand-in for the author's core library: a click that puts a command in the chat box.
package me.taldavan.core.utils.jsonformatter.click;

public class SuggestCommandEvent extends ClickEvent{

	public SuggestCommandEvent(String command){
		super("suggest_command", command);
	}
}
