/*
 * Holds the editor's chat and hover texts as static LanguageMessage fields, each with a built-in
 * default, and keeps them in step with a language file. setup creates the single configuration
 * instance and loads it. load rereads the file and walks this class's fields by reflection, giving
 * each message its key. A message whose key is missing writes its default into the file and saves
 * it, so the file fills itself on first run. The text handed out is the file's value after
 * colour-code and escape translation, and it is null until the first load.
 */
package me.taldavan.editor;

import java.lang.reflect.Field;

import me.taldavan.core.configuration.Configuration;

import org.apache.commons.lang.StringEscapeUtils;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class LanguageConfiguration extends Configuration{
	
	/**
	 * Null until setup runs. Both load methods dereference it, so setup must come
	 * before any load or reload.
	 */
	private static LanguageConfiguration config;
	
	/**
	 * Each LanguageMessage field here becomes one key in the language file: the field name with
	 * its first underscore turned into a dot. GLOBAL_BACK_HOVER is read from GLOBAL.BACK_HOVER and
	 * MENU_TITLE from MENU.TITLE. Renaming a field therefore moves its key, and the old entry is
	 * no longer read.
	 */
	public static LanguageMessage GLOBAL_BACK = new LanguageMessage(ChatColor.GREEN + "< Back");
	public static LanguageMessage GLOBAL_BACK_HOVER = new LanguageMessage(ChatColor.GREEN + "Go back");
	public static LanguageMessage GLOBAL_SAVE = new LanguageMessage(ChatColor.GREEN + "< Save");
	public static LanguageMessage GLOBAL_EDIT = new LanguageMessage(ChatColor.AQUA + "Edit");
	public static LanguageMessage GLOBAL_DELETE = new LanguageMessage(ChatColor.RED + "Delete");
	public static LanguageMessage GLOBAL_ACTIONS = new LanguageMessage(ChatColor.AQUA + "Actions");
	public static LanguageMessage GLOBAL_AFTER = new LanguageMessage(ChatColor.GREEN + "After");
	public static LanguageMessage GLOBAL_TELEPORT = new LanguageMessage(ChatColor.BLUE + "Teleport");
	public static LanguageMessage GLOBAL_CLOSE = new LanguageMessage(ChatColor.RED + "Close");
	public static LanguageMessage GLOBAL_CLOSE_HOVER = new LanguageMessage(ChatColor.RED + "Click to close");
	public static LanguageMessage GLOBAL_CANCEL = new LanguageMessage(ChatColor.RED + "Cancel");
	public static LanguageMessage GLOBAL_CANCEL_HOVER = new LanguageMessage(ChatColor.RED + "Click to cancel");
	public static LanguageMessage GLOBAL_START = new LanguageMessage(ChatColor.GREEN + "Start");
	public static LanguageMessage GLOBAL_START_HOVER = new LanguageMessage(ChatColor.GREEN + "Click to start");
	public static LanguageMessage GLOBAL_STOP = new LanguageMessage(ChatColor.RED + "Stop");
	public static LanguageMessage GLOBAL_STOP_HOVER = new LanguageMessage(ChatColor.RED + "Click to stop");
	public static LanguageMessage GLOBAL_REMOVE = new LanguageMessage(ChatColor.RED + "Remove");
	public static LanguageMessage GLOBAL_SCROLL_UP = new LanguageMessage(ChatColor.GOLD + "Scroll Up");
	public static LanguageMessage GLOBAL_SCROLL_UP_HOVER = new LanguageMessage("Scroll up");
	public static LanguageMessage GLOBAL_SCROLL_DOWN = new LanguageMessage(ChatColor.GOLD + "Scroll Down");
	public static LanguageMessage GLOBAL_SCROLL_DOWN_HOVER = new LanguageMessage("Scroll Down");
	public static LanguageMessage GLOBAL_HEADER_FOOTER_CHAR = new LanguageMessage("-");
	/**
	 * The empty string makes the first + a String concatenation, since two ChatColor values cannot
	 * be added directly. The default thus carries two codes in a row.
	 */
	public static LanguageMessage GLOBAL_HEADER_FOOTER_PRECOLOR = new LanguageMessage(ChatColor.BLUE + "" + ChatColor.STRIKETHROUGH);
	public static LanguageMessage GLOBAL_CHANGE = new LanguageMessage("Click to change");
	public static LanguageMessage GLOBAL_UP = new LanguageMessage("Up");
	public static LanguageMessage GLOBAL_DOWN = new LanguageMessage("Down");
	public static LanguageMessage GLOBAL_LEFT = new LanguageMessage("Left");
	public static LanguageMessage GLOBAL_RIGHT = new LanguageMessage("Right");
	public static LanguageMessage GLOBAL_REFRESH = new LanguageMessage(ChatColor.GREEN + "Refresh");
	public static LanguageMessage GLOBAL_SELECT = new LanguageMessage(ChatColor.AQUA + "Select");
	public static LanguageMessage GLOBAL_SELECT_HOVER = new LanguageMessage(ChatColor.AQUA + "Mutli-Select files");
	public static LanguageMessage GLOBAL_SELECT_OPTIONS_HOVER = new LanguageMessage(ChatColor.AQUA + "Options");
	public static LanguageMessage GLOBAL_NEW = new LanguageMessage(ChatColor.DARK_GREEN + "New");
	public static LanguageMessage GLOBAL_NEW_HOVER = new LanguageMessage(ChatColor.DARK_GREEN + "Click to create new...");
	public static LanguageMessage GLOBAL_DOWNLOAD = new LanguageMessage(ChatColor.DARK_GREEN + "Download");
	public static LanguageMessage GLOBAL_DOWNLOAD_HOVER = new LanguageMessage(ChatColor.DARK_GREEN + "Click to download...");
	public static LanguageMessage GLOBAL_CONSOLE = new LanguageMessage(ChatColor.DARK_GREEN + "Console");
	public static LanguageMessage GLOBAL_CONSOLE_HOVER = new LanguageMessage(ChatColor.DARK_GREEN + "Click to view console");
	public static LanguageMessage GLOBAL_PING = new LanguageMessage(ChatColor.DARK_GREEN + "Ping");
	public static LanguageMessage GLOBAL_PING_HOVER = new LanguageMessage(ChatColor.DARK_GREEN + "Click to ping");
	public static LanguageMessage GLOBAL_GAMERULES = new LanguageMessage(ChatColor.DARK_GREEN + "Gamerules");
	public static LanguageMessage GLOBAL_SELECT_WORLD = new LanguageMessage(ChatColor.DARK_GREEN + "Select World");
	
	/**
	 * The empty string is needed for the same reason, so that GOLD and UNDERLINE join as text.
	 */
	public static LanguageMessage SETTINGS_SETTINGS = new LanguageMessage(ChatColor.GOLD + "" + ChatColor.UNDERLINE + "Settings:");
	public static LanguageMessage SETTINGS_HEADER_FOOTER = new LanguageMessage(ChatColor.BLUE + "Header/Footer Width: ");
	public static LanguageMessage SETTINGS_WIDTH = new LanguageMessage(ChatColor.AQUA + " The below text should go to the end of your chat box");
	public static LanguageMessage SETTINGS_TEXT_WIDTH = new LanguageMessage(ChatColor.AQUA + "Text Width:");
	
	public static LanguageMessage UNSUPPORTED_UNSUPPORTED = new LanguageMessage(ChatColor.RED + "Unsupported file");
	public static LanguageMessage MESSAGE_RESTORED = new LanguageMessage(ChatColor.GREEN + "Your chat has been restored");
	public static LanguageMessage SELECT_OPTIONS = new LanguageMessage(ChatColor.AQUA + "Select Options");
	public static LanguageMessage ACTION_OPTIONS = new LanguageMessage(ChatColor.AQUA + "Action Options");
	public static LanguageMessage CREATE_OPTIONS = new LanguageMessage(ChatColor.DARK_GREEN + "Create Options");
	
	public static LanguageMessage PING_URL = new LanguageMessage(ChatColor.GREEN + "URL: ");
	public static LanguageMessage PING_URL_HOVER = new LanguageMessage(ChatColor.DARK_GREEN + "Click to set url");
	public static LanguageMessage PING_PORT_HOVER = new LanguageMessage(ChatColor.DARK_GREEN + "Click to set port");
	public static LanguageMessage PING_PORT = new LanguageMessage(ChatColor.GREEN + "Port: ");
	public static LanguageMessage PING_PING = new LanguageMessage(ChatColor.GREEN + "Ping: ");
	public static LanguageMessage PING_REFRESH = new LanguageMessage(ChatColor.GREEN + "Refresh: ");
	public static LanguageMessage PING_REFRESH_HOVER = new LanguageMessage(ChatColor.DARK_GREEN + "Click to toggle refresh");
	
	public static LanguageMessage FILESELECTOR_SELECTED = new LanguageMessage(ChatColor.AQUA + "Currently Selected: ");
	public static LanguageMessage FILESELECTOR_SELECT = new LanguageMessage(ChatColor.GREEN + "Select >");
	public static LanguageMessage FILESELECTOR_SELECT_HOVER = new LanguageMessage(ChatColor.GREEN + "Click to select");
	public static LanguageMessage FILESELECTOR_ENTER = new LanguageMessage(ChatColor.AQUA + "<n>");
	public static LanguageMessage FILESELECTOR_ENTER_HOVER = new LanguageMessage(ChatColor.AQUA + "Click to enter name");
	public static LanguageMessage FILESELECTOR_NEW_FOLDER = new LanguageMessage(ChatColor.DARK_GREEN + "New Folder");
	public static LanguageMessage FILESELECTOR_NEW_FOLDER_HOVER = new LanguageMessage(ChatColor.DARK_GREEN + "Click to create new folder");
	
	public static LanguageMessage CONSOLE_COMMAND = new LanguageMessage(ChatColor.DARK_GREEN + "Command");
	public static LanguageMessage CONSOLE_COMMAND_HOVER = new LanguageMessage(ChatColor.DARK_GREEN + "Run command");
	public static LanguageMessage CONSOLE_PAUSE = new LanguageMessage(ChatColor.DARK_GREEN + "Pause");
	public static LanguageMessage CONSOLE_PLAY = new LanguageMessage(ChatColor.DARK_GREEN + "Play");
	
	public static LanguageMessage SYSTEM_SYSTEM = new LanguageMessage(ChatColor.AQUA + "System: ");
	public static LanguageMessage SYSTEM_INFO = new LanguageMessage(ChatColor.AQUA + "Info: ");
	public static LanguageMessage SYSTEM_JAVA_VERSION = new LanguageMessage(ChatColor.GREEN + "Java version: ");
	public static LanguageMessage SYSTEM_OS = new LanguageMessage(ChatColor.GREEN + "Operating system: ");
	public static LanguageMessage SYSTEM_ARCH = new LanguageMessage(ChatColor.GREEN + "System arch: ");
	public static LanguageMessage SYSTEM_CORES = new LanguageMessage(ChatColor.GREEN + "Core count: ");
	public static LanguageMessage SYSTEM_RAM = new LanguageMessage(ChatColor.GREEN + "Java RAM: ");
	public static LanguageMessage SYSTEM_RAM_HOVER = new LanguageMessage(ChatColor.GREEN + "Used / Free / Total");
	public static LanguageMessage SYSTEM_DISK = new LanguageMessage(ChatColor.GREEN + "Disk usage: ");
	public static LanguageMessage SYSTEM_DISK_HOVER = new LanguageMessage(ChatColor.GREEN + "Used / Free / Total");
	public static LanguageMessage SYSTEM_CPU_LOAD = new LanguageMessage(ChatColor.GREEN + "CPU load: ");
	
	/**
	 * Each letter gets its own colour, so the saved default holds a code before every one of the
	 * six letters.
	 */
	public static LanguageMessage MENU_TITLE = new LanguageMessage(ChatColor.YELLOW + "E" + ChatColor.GREEN + "d" + ChatColor.AQUA + "i" + ChatColor.BLUE + "t" + ChatColor.DARK_PURPLE + "o" + ChatColor.LIGHT_PURPLE + "r");
	public static LanguageMessage MENU_SETTINGS = new LanguageMessage(ChatColor.GREEN + "Settings");
	public static LanguageMessage MENU_FILES = new LanguageMessage(ChatColor.GREEN + "Files");
	public static LanguageMessage MENU_FILES_HOVER = new LanguageMessage(ChatColor.GREEN + "View/Edit files.");
	public static LanguageMessage MENU_CONSOLE = new LanguageMessage(ChatColor.GREEN + "Console");
	public static LanguageMessage MENU_PING = new LanguageMessage(ChatColor.GREEN + "Ping");
	public static LanguageMessage MENU_SYSTEM = new LanguageMessage(ChatColor.GREEN + "System");
	public static LanguageMessage MENU_SYSTEM_INFO = new LanguageMessage(ChatColor.GREEN + "System Info");
	public static LanguageMessage MENU_PROFILER = new LanguageMessage(ChatColor.GREEN + "Profiler");
	public static LanguageMessage MENU_GAMERULE = new LanguageMessage(ChatColor.GREEN + "Gamerules");
	public static LanguageMessage MENU_WORLDS = new LanguageMessage(ChatColor.GREEN + "Worlds");
	
	/**
	 * The key is derived as it stands, MESSGAE.NOT_ALLOWED, so the language file must use that
	 * spelling.
	 */
	public static LanguageMessage MESSGAE_NOT_ALLOWED = new LanguageMessage(ChatColor.RED + "You are not in the allowed list to use that command!");
	
	/**
	 * Only setup constructs this; fileName is passed straight to the Configuration base.
	 */
	private LanguageConfiguration(JavaPlugin plugin, String fileName) {
		super(plugin, fileName);
	}	
	
	/**
	 * Each call replaces the shared instance, so calling it again points every message at the new
	 * file before reloading them.
	 */
	public static void setup(JavaPlugin plugin, String fileName){
		config = new LanguageConfiguration(plugin, fileName);
		load();
	}
	
	public static void load(){
		// The file is reread first, so edits made to it since the last load are picked up.
		config.reloadConfig();
		try{
			// getDeclaredFields also returns the config field and any other non-message fields.
			// The exact type check below keeps only LanguageMessage fields, and field.get(null)
			// works because every one of them is static.
			for(Field field : LanguageConfiguration.class.getDeclaredFields()){
				if(field.getType().equals(LanguageMessage.class)){
					((LanguageMessage)field.get(null)).load(field.getName().replaceFirst("_", "."));
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void reload(){
		load();
	}	
	
	/**
	 * Pairs a built-in default with the text currently in use. Its constructor and load are
	 * private, so only this class creates and fills messages.
	 */
	public static class LanguageMessage{

		/**
		 * def keeps codes in the '&' form written to the file. message holds the final display
		 * form after load.
		 */
		private String def, message;
		
		private LanguageMessage(String message){
			// Storing the default with '&' codes means the entry written on first run can be
			// edited by hand without typing COLOR_CHAR.
			def = translateDefault('&', message);
		}

		/**
		 * path comes from the field name, for example SYSTEM.CPU_LOAD for SYSTEM_CPU_LOAD.
		 */
		private void load(String path){
			// A value already in the file wins over the default, even if the default in code has
			// changed since.
			if(config.getConfig().isSet(path)){
				message = config.getConfig().getString(path);
			}else{
				// The file is saved once per missing key, so a first run with every key absent
				// saves as many times as there are messages.
				config.getConfig().set(path, def);
				config.saveConfig();
				message = def;
			}
			// Colour codes are turned back first and escapes second. A file value such as
			// "&aOne\nTwo" with a literal backslash-n becomes coloured text split over two lines.
			message = ChatColor.translateAlternateColorCodes('&', message);
			message = StringEscapeUtils.unescapeJava(message);
		}
		
		/**
		 * This returns null until load has run for this message.
		 */
		public String getMessage(){
			return message;
		}
		
		/**
		 * This is the reverse of translateAlternateColorCodes. Each COLOR_CHAR followed by a valid
		 * code letter becomes altColorChar plus that letter in lower case. COLOR_CHAR followed by
		 * 'A' becomes "&a", while COLOR_CHAR followed by 'z' is left unchanged.
		 */
		private String translateDefault(char altColorChar, String textToTranslate) {
			char[] chars = textToTranslate.toCharArray();
			// The loop stops one short of the end so chars[i + 1] is always in range; a COLOR_CHAR
			// in the last position is kept as it is.
			for (int i = 0; i < chars.length - 1; i++) {
				// Digits, a to f, k to o and r are accepted in either case.
				if ((chars[i] == COLOR_CHAR) && ("0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[(i + 1)]) > -1)) {
					chars[i] = altColorChar;
					// Lower-casing makes upper- and lower-case code letters give the same saved
					// text.
					chars[(i + 1)] = Character.toLowerCase(chars[(i + 1)]);
				}
			}
			return new String(chars);
		}
		
		/**
		 * This is the character that translateDefault looks for and replaces with altColorChar.
		 */
		public static final char COLOR_CHAR = (char)167;
	}

}
