// Stand-in for Bukkit's ChatColor: the game's colour and format codes.
package org.bukkit;

public enum ChatColor {
	BLACK('0'), DARK_BLUE('1'), DARK_GREEN('2'), DARK_AQUA('3'), DARK_RED('4'), DARK_PURPLE('5'), GOLD('6'), GRAY('7'),
	DARK_GRAY('8'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), WHITE('f'),
	MAGIC('k'), BOLD('l'), STRIKETHROUGH('m'), UNDERLINE('n'), ITALIC('o'), RESET('r');

	public static final char COLOR_CHAR = '\u00A7';

	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	public char getChar(){
		return code;
	}

	public boolean isColor(){
		return !isFormat() && this != RESET;
	}

	public boolean isFormat(){
		return code >= 'k' && code <= 'o';
	}

	public static ChatColor getByChar(char c){
		// Upper-case codes match here too, while Bukkit's getByChar(char) gives null for them.
		char lower = Character.toLowerCase(c);
		for(ChatColor color : values()){
			if(color.code == lower){
				return color;
			}
		}
		return null;
	}

	@Override
	public String toString(){
		return "" + COLOR_CHAR + code;
	}

	public static String translateAlternateColorCodes(char alt, String text){
		char[] chars = text.toCharArray();
		for(int i = 0; i < chars.length - 1; i++){
			if(chars[i] == alt && getByChar(chars[i + 1]) != null){
				chars[i] = COLOR_CHAR;
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

	public static String stripColor(String text){
		if(text == null){
			return null;
		}
		StringBuilder out = new StringBuilder();
		for(int i = 0; i < text.length(); i++){
			// Drops § and whatever character follows it, while Bukkit's stripColor removes § only
			// before a valid code.
			if(text.charAt(i) == COLOR_CHAR){
				i++;
			}else{
				out.append(text.charAt(i));
			}
		}
		return out.toString();
	}
}
