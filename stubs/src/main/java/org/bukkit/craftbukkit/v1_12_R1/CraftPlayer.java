// Stand-in for CraftBukkit's CraftPlayer: the one connected player; its chat is printed to standard output.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.json.JSONArray;
import org.json.JSONObject;

public class CraftPlayer implements Player {
	private final String name;
	private final UUID uuid;
	private final Set<String> permissions;

	public CraftPlayer(String name, UUID uuid, Set<String> permissions){
		this.name = name;
		this.uuid = uuid;
		this.permissions = permissions;
	}

	@Override
	public String getName(){
		return name;
	}

	@Override
	public UUID getUniqueId(){
		return uuid;
	}

	@Override
	public boolean hasPermission(String permission){
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message){
		print(ChatColor.stripColor(message));
	}

	// Shows a JSON chat message the way a client would: its text, and what each click would do.
	public void sendJson(String json){
		StringBuilder out = new StringBuilder();
		appendComponent(out, json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json));
		print(out.toString());
	}

	private static void appendComponent(StringBuilder out, Object component){
		if(component instanceof JSONArray){
			for(Object part : (JSONArray)component){
				appendComponent(out, part);
			}
		}else if(component instanceof JSONObject){
			JSONObject o = (JSONObject)component;
			// Only the text, extra parts and click events are printed, and colours, formats and
			// hover texts are dropped, unlike a client's display.
			out.append(ChatColor.stripColor(o.optString("text")));
			if(o.has("extra")){
				appendComponent(out, o.getJSONArray("extra"));
			}
			JSONObject click = o.optJSONObject("clickEvent");
			if(click != null){
				String value = click.optString("value");
				out.append(click.optString("action").equals("suggest_command") ? " [suggest: " + value + "]" : " [" + value + "]");
			}
		}else{
			out.append(ChatColor.stripColor(String.valueOf(component)));
		}
	}

	private static void print(String line){
		synchronized(System.out){
			System.out.println(line);
			System.out.flush();
		}
	}
}
