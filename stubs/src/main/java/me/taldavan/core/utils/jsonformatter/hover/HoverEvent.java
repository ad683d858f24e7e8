// Stand-in for the author's core library: what hovering over a chat part shows.
package me.taldavan.core.utils.jsonformatter.hover;

import org.json.JSONObject;

public abstract class HoverEvent{

	private final String action, value;

	protected HoverEvent(String action, String value){
		this.action = action;
		this.value = value;
	}

	// The "hoverEvent" object of a chat part; read by JSONFormatter.
	public JSONObject toJSON(){
		return new JSONObject().put("action", action).put("value", value);
	}
}
