// Stand-in for the author's core library: what clicking a chat part does.
package me.taldavan.core.utils.jsonformatter.click;

import org.json.JSONObject;

public abstract class ClickEvent{

	private final String action, value;

	protected ClickEvent(String action, String command){
		this.action = action;
		this.value = "/" + command;
	}

	// The "clickEvent" object of a chat part; read by JSONFormatter.
	public JSONObject toJSON(){
		return new JSONObject().put("action", action).put("value", value);
	}
}
