// Stand-in for the author's core library: a hover that shows a text.
package me.taldavan.core.utils.jsonformatter.hover;

public class ShowTextEvent extends HoverEvent{

	public ShowTextEvent(String text){
		super("show_text", text);
	}
}
