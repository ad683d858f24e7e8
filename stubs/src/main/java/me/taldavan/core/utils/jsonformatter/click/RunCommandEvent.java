// Stand-in for the author's core library: a click that runs a command.
package me.taldavan.core.utils.jsonformatter.click;

public class RunCommandEvent extends ClickEvent{

	public RunCommandEvent(String command){
		super("run_command", command);
	}
}
