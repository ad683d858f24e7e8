/*
 * Shows a JSON file as a paged, clickable chat screen and edits it in place. The constructor
 * parses the file into json; path, a dot-joined chain of keys and array indexes, names the
 * container on screen, with null meaning the root. open lists that container's keys, and each link
 * runs a subcommand that onCommand turns into navigation, paging, removal or editing. Removals and
 * edits are written back at once through setObject and saveToFile. The lines map keeps a scroll
 * offset per path.
 */
package me.taldavan.editor.ui.editors.json;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.taldavan.core.json.JSONArray;
import me.taldavan.core.json.JSONObject;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.EditorPluginConfiguration;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.base.Returner;
import me.taldavan.editor.ui.editors.base.Editor;
import me.taldavan.editor.ui.setters.base.SetterManager;
import me.taldavan.editor.ui.setters.base.Setters;
import me.taldavan.editor.ui.viewer.files.FilesViewer;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;

public class JSONEditor extends Editor{

	/**
	 * Parsed root; null when the file is neither an object nor an array, which leaves the screen
	 * empty and makes saveToFile fail inside its own catch.
	 */
	private Object json;
	/**
	 * For example "items.0.name"; null selects the root.
	 */
	private String path;

	public JSONEditor(File file, File folder, int line) {
		super(file, folder, line);
		json = readFromFile();
	}

	/**
	 * The object attempt's failure is dropped, the file is read again for the array attempt, and
	 * only that second failure is printed.
	 */
	public Object readFromFile() {
		try {
			return new JSONObject(new String(Files.readAllBytes(file.toPath())));
		} catch(Exception e1) {
			try {
				return new JSONArray(new String(Files.readAllBytes(file.toPath())));
			} catch(Exception e2) {
				e2.printStackTrace();
				return null;
			}
		}
	}

	public void saveToFile() {
		try{
			// Any failure is printed and swallowed, so callers cannot tell whether the write
			// happened.
			Files.write(file.toPath(), json.toString().getBytes());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void close() {

	}

	public boolean isRootFolder(File file) {
		return file.equals(new File(System.getProperty("user.dir")));
	}

	/**
	 * Prepends names while walking up parents until the working directory. With /srv as working
	 * directory, /srv/plugins/a.json gives "/a.json", then "/plugins/a.json", and loses its
	 * leading separator to become "plugins/a.json".
	 */
	public String getFilePath(File file) {
		if(isRootFolder(file.getParentFile())) {
			return file.getName();
		}
		String s = "";
		File current = file;
		do {
			s = File.separator + current.getName() + s;
		}while((current = current.getParentFile()) != null && !isRootFolder(current));
		if(s.startsWith(File.separator)) {
			s = s.substring(1);
		}
		return s;
	}

	public void addPath(String add) {
		if(path == null) {
			path = add;
		}else {
			path = path + "." + add;
		}
	}

	/**
	 * Breadcrumb links carry a full path from the root, so the path is replaced, not extended.
	 */
	public void gotoPath(String add) {
		path = add;
	}

	/**
	 * Array entries become the index strings "0" to length minus 1, so one path syntax addresses
	 * both kinds; any other value, including null, gives an empty list.
	 */
	public List<String> getKeys(Object object){
		List<String> keys = new ArrayList<String>();
		if(object instanceof JSONObject) {
			JSONObject obj = ((JSONObject)object);
			Iterator<String> iter = obj.keys();
			while (iter.hasNext()) {
				String s = iter.next();
				keys.add(s);
			}
		}else if(object instanceof JSONArray) {
			JSONArray arr = ((JSONArray)object);
			for(int i = 0; i < arr.length(); i++) {
				keys.add(i+"");
			}
		}
		return keys;
	}

	/**
	 * Walks all but the last segment to the parent, then puts or, for a null object, removes the
	 * last segment there. If the walk meets a non-container early it stops, and the final step
	 * then does nothing. Errors are printed and end the call.
	 */
	public void setObject(String path, Object object) {
		String[] paths = path.split("\\.");
		Object temp = json;
		try {
			for(int i = 0; i < paths.length - 1; i++) {
				String span = paths[i];
				if(temp instanceof JSONObject) {
					JSONObject obj = (JSONObject)temp;
					temp = obj.get(span);
				}else if(temp instanceof JSONArray) {
					JSONArray arr = (JSONArray)temp;
					temp = arr.get(Integer.parseInt(span));
				}else {
					break;
				}
			}
			int index = paths.length - 1;
			if(temp instanceof JSONObject) {
				if(object != null) {
					((JSONObject) temp).put(paths[index], object);
				}else{
					((JSONObject) temp).remove(paths[index]);
				}
			}else if(temp instanceof JSONArray) {
				// For arrays put replaces the element at the index; a null value removes it.
				int arrayIndex = Integer.parseInt(paths[index]);
				if(object != null) {
					((JSONArray) temp).put(arrayIndex, object);
				}else{
					((JSONArray) temp).remove(arrayIndex);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null path gives the root. A non-container met before the last segment is returned as it
	 * is; after an exception, the value reached so far is returned.
	 */
	public Object getObject(String path) {
		String[] paths = path == null ? new String[0] : path.split("\\.");
		Object temp = json;
		try {
			for(int i = 0; i < paths.length; i++) {
				String span = paths[i];
				if(temp instanceof JSONObject) {
					JSONObject obj = (JSONObject)temp;
					temp = obj.get(span);
				}else if(temp instanceof JSONArray) {
					JSONArray arr = (JSONArray)temp;
					temp = arr.get(Integer.parseInt(span));
				}else {
					break;
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return temp;
	}

	/**
	 * A container is entered, saving the old path's offset and restoring the new one's, or 0.
	 * Other values go to the setter for their class; its callback writes the value at the same
	 * path, saves, and returns to this editor.
	 */
	public void edit(EditorInfo info, Player p, String line) {
		String fullPath = path == null ? line : path + "." + line;
		Object object = getObject(fullPath);
		if(object == null) {
			return;
		}
		if((object instanceof JSONObject) || (object instanceof JSONArray)) {
			lines.put(path, info.getLine());
			path = fullPath;
			Integer savedLine = lines.get(path);
			if(savedLine != null) {
				info.setLine(savedLine);
			}else{
				info.setLine(0);
			}
			info.refresh();
			return;
		}
		SetterManager setterManager = Setters.getInstance().getManager(object.getClass());
		if(setterManager == null || !setterManager.editable(object)) {
			return;
		}
		// A copy of the line for the callback, since the line is set to 0 below before the setter
		// returns.
		int currentLine = info.getLine();
		setterManager.open(info, p, "Path: " + fullPath, object, new Returner(){
			@Override
			public void returner(EditorInfo returnInfo, Player p2, Object newValue) {
				returnInfo.setLine(currentLine);
				setObject(fullPath, newValue);
				saveToFile();
				returnInfo.setViewer(JSONEditor.this);
			}
		});
		// The setter screen starts at the top; the callback restores currentLine.
		info.setLine(0);
	}

	// Joins the first index + 1 path segments
	private String getPath(String[] paths, int index) {
		// With segments a, b, c and index 1 this gives "a.b"; an index of -1 gives null.
		String f = null;
		for(String s : paths) {
			if(index == -1) {
				break;
			}
			if(f == null) {
				f = s;
			}else {
				f = f + "." + s;
			}
			index--;
		}
		return f;
	}

	/**
	 * When the path is longer than the text width minus 8, only its tail is kept. Each visible
	 * segment links to the prefix of the full path that ends at it. With width 20,
	 * "alpha.beta.gamma" keeps "a.beta.gamma", whose parts link to "alpha", "alpha.beta" and
	 * "alpha.beta.gamma".
	 */
	private void addPath(EditorInfo info, JSONFormatter jsonFormatter) {
		jsonFormatter.append(" ").append("Path: ");
		if(path == null) {
			return;
		}
		jsonFormatter.appendClick("<", new RunCommandEvent(getCommand() + " up")).append(" ");
		String sub = path;
		if(sub.length() > info.getTextWidth() - 8) {
			sub = sub.substring(sub.length() - info.getTextWidth() + 8, sub.length());
			String[] paths = sub.split("\\.");
			if(paths.length == 1) {
				jsonFormatter.appendHover(".." + sub, new ShowTextEvent(path));
			}else {
				String[] fullPaths = path.split("\\.");
				// The kept text is a suffix, so its segments line up with the last ones of the
				// full path.
				int size = fullPaths.length - paths.length;
				for(String s : paths) {
					String f = getPath(fullPaths, size);
					if(size == fullPaths.length - paths.length) {
						jsonFormatter.appendHoverClick(".." + s + (size + 1 != fullPaths.length ? "." : ""), new ShowTextEvent(f), new RunCommandEvent(getCommand() + " goto " + f));
					}else {
						jsonFormatter.appendHoverClick(s + (size + 1 != fullPaths.length ? "." : ""), new ShowTextEvent(f), new RunCommandEvent(getCommand() + " goto " + f));
					}
					size++;
				}
			}
		}else {
			String[] paths = path.split("\\.");
			// A single segment gets only a hover, because a link would lead to the screen already
			// shown.
			if(paths.length == 1) {
				jsonFormatter.appendHover(path, new ShowTextEvent(path));
			}else {
				int size = 0;
				for(String s : paths) {
					String f = getPath(paths, size);
					jsonFormatter.appendHoverClick(s + (size + 1 != paths.length ? "." : ""), new ShowTextEvent(f), new RunCommandEvent(getCommand() + " goto " + f));
					size++;
				}
			}
		}
	}

	/**
	 * A single-segment path returns to the root as null.
	 */
	public void up() {
		if(path == null) {
			return;
		}
		if(!path.contains(".")) {
			path = null;
			return;
		}
		path = path.substring(0, path.lastIndexOf("."));
	}

	public boolean isEmpty(List lines) {
		return lines.size() == 0;
	}

	public boolean isAllSame(List lines) {
		Class<?> class2 = null;
		for(Object object : lines) {
			if(class2 == null) {
				class2 = object.getClass();
			}else if(!object.getClass().equals(class2)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds one message: header, back and save links, breadcrumb, a window of up to maxLiner keys
	 * starting at info's line, padding, paging arrows and footer.
	 */
	@Override
	public void open(EditorInfo info, Player p) {
		JSONFormatter jsonFormatter = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get()).append(info.getHeaderFooterString()).newLine();

		jsonFormatter.append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(), new RunCommandEvent(getCommand() + " back")).resetAll().append(" |");
		jsonFormatter.append(" ").appendClick(LanguageConfiguration.GLOBAL_SAVE.getMessage(), new RunCommandEvent(getCommand() + " save")).newLine().newLine();

		addPath(info, jsonFormatter);

		jsonFormatter.newLine().newLine();

		int maxLiner = 13;
		int liner = 0;
		boolean paging = false;
		List<String> lines = getKeys(getObject(path));
		// page is the largest start offset that still fills the window: with 20 keys it is 7, so a
		// line of 10 is clamped to 7 and keys 8 to 20 are shown.
		int page = lines.size() - maxLiner;
		if(page < 0) {
			page = 0;
		}
		if(lines.size() > maxLiner) {
			paging = true;
		}
		if(info.getLine() > page) {
			info.setLine(page);
		}

		for(String s : lines) {
			liner++;
			if(liner > maxLiner + info.getLine()) {
				break;
			}
			if(liner > info.getLine()) {
				jsonFormatter.append(" ").appendHoverClick(ChatColor.RED + "[-]", new ShowTextEvent(ChatColor.RED + "Remove"), new RunCommandEvent(getCommand() + " remove " + s)).resetAll();
				Object object = getObject(path == null ? s : path + "." + s);
				SetterManager setterManager = Setters.getInstance().getManager(object.getClass());
				String row = s + ": " + object.toString();
				if(row.length() > info.getTextWidth()) {
					row = row.substring(0, info.getTextWidth() - 2) + "...";
				}
				// Values without an editable setter are shown in red, with a hover giving the
				// value, its class and "Editable: false".
				if(setterManager != null && setterManager.editable(object)) {
					setterManager.appendInfo(jsonFormatter, row, object, getCommand() + " edit " + s);
				}else {
					jsonFormatter.appendHover(ChatColor.RED + row, new ShowTextEvent(object.toString() + "\n" + object.getClass().getSimpleName() + "\n" + "Editable: false")).resetAll();
				}
				jsonFormatter.newLine();
			}
		}
		// Pads short lists to maxLiner rows so the screen height does not change.
		for(int i = liner; i < maxLiner; i++) {
			jsonFormatter.newLine();
		}

		// The arrows move up a page, up one, down one and down a page. Page jumps clamp to 0 and
		// to size minus maxLiner, and an arrow that cannot be used is replaced by spaces to keep
		// alignment.
		if(paging) {
			jsonFormatter.append("                                       ");
			jsonFormatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() != 0) {
				int line = info.getLine() - maxLiner;
				if(line < 0) {
					line = 0;
				}
				jsonFormatter.appendHoverClick(" ▲ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage() + " " + maxLiner), new RunCommandEvent(getCommand() + " line " + line));
			}else {
				jsonFormatter.append("   ");
			}
			jsonFormatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() != 0) {
				jsonFormatter.appendHoverClick(" ▲ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage()), new RunCommandEvent(getCommand() + " line " + (info.getLine() - 1)));
			}else {
				jsonFormatter.append("   ");
			}
			jsonFormatter.append(ChatColor.RED + "|").resetAll();
			if(info.getLine() < page) {
				jsonFormatter.appendHoverClick(" ▼ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage()), new RunCommandEvent(getCommand() + " line " + (info.getLine() + 1)));
			}else {
				jsonFormatter.append("   ");
			}
			jsonFormatter.append(ChatColor.GOLD + "|").resetAll();
			if(info.getLine() < page) {
				int line = info.getLine() + maxLiner;
				if(line > lines.size() - maxLiner) {
					line = lines.size() - maxLiner;
				}
				jsonFormatter.appendHoverClick(" ▼ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage() + " " + maxLiner), new RunCommandEvent(getCommand() + " line " + line));
			}else {
				jsonFormatter.append("   ");
			}
			jsonFormatter.append(ChatColor.GOLD + "|").resetAll();
		}

		jsonFormatter.newLine().append(info.getHeaderFooterString());

		send(jsonFormatter, info);
	}

	/**
	 * The root's offset is stored under the null key, which HashMap allows.
	 */
	private Map<String, Integer> lines = new HashMap<String, Integer>();

	@Override
	public void onCommand(EditorInfo info, Player p, Command cmd, String label, String[] args) {
		switch(args[0].toLowerCase()){
		// Nothing is saved here, but removals and edits were already written.
		case "back":
			info.setViewer(new FilesViewer(getReturn().getAbsoluteFile()));
			break;
		case "save":
			saveToFile();
			info.setViewer(new FilesViewer(getReturn().getAbsoluteFile()));
			break;
		case "goto":
			if(args.length != 2) {
				break;
			}
			// Records the offset of the container being left, so coming back restores it.
			lines.put(path, info.getLine());
			try{
				gotoPath(args[1]);
			}catch(Exception e){

			}
			Integer gotoLine = lines.get(path);
			if(gotoLine != null) {
				info.setLine(gotoLine);
			}else{
				info.setLine(0);
			}
			info.refresh();
			break;
		case "path":
			if(args.length != 2) {
				break;
			}
			lines.put(path, info.getLine());
			try{
				addPath(args[1]);
			}catch(Exception e){

			}
			Integer pathLine = lines.get(path);
			if(pathLine != null) {
				info.setLine(pathLine);
			}else{
				info.setLine(0);
			}
			info.refresh();
			break;
		case "up":
			lines.put(path, info.getLine());
			up();
			Integer upLine = lines.get(path);
			if(upLine != null) {
				info.setLine(upLine);
			}else{
				info.setLine(0);
			}
			info.refresh();
			break;
		case "line":
			if(args.length != 2) {
				break;
			}
			try{
				// Invalid numbers are ignored; open clamps values past the last page.
				info.setLine(Integer.parseInt(args[1]));
			}catch(Exception e){

			}
			info.refresh();
			break;
		case "edit":
			if(args.length != 2) {
				break;
			}
			edit(info, p, args[1]);
			break;
		case "remove":
			if(args.length != 2) {
				break;
			}
			setObject(path == null ? args[1] : path + "." + args[1], null);
			saveToFile();
			info.refresh();
			break;
		}
	}
}
