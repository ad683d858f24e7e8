// Stand-in for the author's core library: builds chat messages in the game's JSON text format.
package me.taldavan.core.utils.jsonformatter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import me.taldavan.core.utils.jsonformatter.click.ClickEvent;
import me.taldavan.core.utils.jsonformatter.hover.HoverEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.json.JSONArray;
import org.json.JSONObject;

public class JSONFormatter{

	private final boolean newLines;
	// One list of parts per message; the last one is being written.
	private final List<List<JSONObject>> messages = new ArrayList<>();
	private ChatColor color;
	private final Set<ChatColor> formats = EnumSet.noneOf(ChatColor.class);

	public JSONFormatter(){
		this(true);
	}

	public JSONFormatter(boolean newLines){
		this.newLines = newLines;
		messages.add(new ArrayList<>());
	}

	public JSONFormatter append(String text){
		return add(text, null, null);
	}

	public JSONFormatter append(JSONFormatter other){
		for(int i = 0; i < other.messages.size(); i++){
			if(i > 0){
				newLine();
			}
			current().addAll(other.messages.get(i));
		}
		return this;
	}

	public JSONFormatter appendClick(String text, ClickEvent click){
		return add(text, click, null);
	}

	public JSONFormatter appendHover(String text, HoverEvent hover){
		return add(text, null, hover);
	}

	public JSONFormatter appendHoverClick(String text, HoverEvent hover, ClickEvent click){
		return add(text, click, hover);
	}

	public JSONFormatter newLine(){
		if(newLines){
			current().add(new JSONObject().put("text", "\n"));
		}else{
			messages.add(new ArrayList<>());
		}
		return this;
	}

	public JSONFormatter newLine(int n){
		for(int i = 0; i < n; i++){
			newLine();
		}
		return this;
	}

	public JSONFormatter resetAll(){
		color = null;
		formats.clear();
		return this;
	}

	public JSONFormatter resetColors(){
		color = null;
		return this;
	}

	public int getSize(){
		return messages.size();
	}

	public void send(Player player){
		for(List<JSONObject> message : messages){
			// The empty first element is the parent, so the parts do not inherit each other's style.
			JSONArray json = new JSONArray().put("").putAll(message);
			Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "tellraw " + player.getName() + " " + json);
		}
	}

	private List<JSONObject> current(){
		return messages.get(messages.size() - 1);
	}

	// Splits the text at § codes; each run becomes one part in the style in force for it.
	private JSONFormatter add(String text, ClickEvent click, HoverEvent hover){
		StringBuilder run = new StringBuilder();
		for(int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			ChatColor code = c == ChatColor.COLOR_CHAR && i + 1 < text.length() ? ChatColor.getByChar(text.charAt(i + 1)) : null;
			if(code == null){
				run.append(c);
				continue;
			}
			addPart(run, click, hover);
			i++;
			if(code.isFormat()){
				formats.add(code);
			}else{
				// A colour, like §r, also clears the formats.
				color = code.isColor() ? code : null;
				formats.clear();
			}
		}
		addPart(run, click, hover);
		return this;
	}

	private void addPart(StringBuilder run, ClickEvent click, HoverEvent hover){
		if(run.length() == 0){
			return;
		}
		JSONObject part = new JSONObject().put("text", run.toString());
		if(color != null){
			part.put("color", color.name().toLowerCase());
		}
		for(ChatColor format : formats){
			part.put(switch(format){
				case MAGIC -> "obfuscated";
				case BOLD -> "bold";
				case STRIKETHROUGH -> "strikethrough";
				case UNDERLINE -> "underlined";
				default -> "italic";
			}, true);
		}
		if(click != null){
			part.put("clickEvent", click.toJSON());
		}
		if(hover != null){
			part.put("hoverEvent", hover.toJSON());
		}
		current().add(part);
		run.setLength(0);
	}
}
