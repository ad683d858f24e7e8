/*
 * Shows one world's game rules as a scrollable chat list of up to 14 rows, and reads and changes
 * them through the server's internal classes using reflection. The static fields look up the
 * internal World, GameRules and rule-value types once. get, set and the overloaded getRules then
 * choose a call form from the signatures those lookups found. append reads the rules on every
 * render and draws the visible rows plus scroll buttons. onCommand handles the set and line
 * commands those rows and buttons send, then asks editorInfo to refresh so append runs again.
 */
package me.taldavan.editor.ui.viewer.gamerule.module;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import me.taldavan.core.players.CorePlayers;
import me.taldavan.core.players.chatapi.module.ChatPosition;
import me.taldavan.core.utils.NMSUtils;
import me.taldavan.core.utils.jsonformatter.JSONFormatter;
import me.taldavan.core.utils.jsonformatter.click.RunCommandEvent;
import me.taldavan.core.utils.jsonformatter.click.SuggestCommandEvent;
import me.taldavan.core.utils.jsonformatter.hover.ShowTextEvent;
import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.player.EditorInfo;
import me.taldavan.editor.ui.viewer.modules.EditorCommandModule;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class GameruleModule extends EditorCommandModule{
    
    /**
     * Static initializers run top to bottom, so these class and method lookups must stay above
     * getSet, getA and getServer, which read them.
     */
    private static Class<?> nms_world                = NMSUtils.getNMSClass("World");
    private static Class<?> nms_game_rules        = NMSUtils.getNMSClass("GameRules");
    private static Class<?> nms_game_rule_value    = NMSUtils.getInnerClassSilent(nms_game_rules, "GameRuleValue");
    private static Class<?> nms_minecraft_server= NMSUtils.getNMSClass("MinecraftServer");
    
    private static Method   world_get_gamerules = NMSUtils.getMethod(nms_world, "getGameRules");
    private static Method   rules_get_gamerules    = NMSUtils.getMethod(nms_game_rules, "getGameRules");
    private static Method   rules_get            = NMSUtils.getMethod(nms_game_rules, "get", String.class);
    private static Method   rules_set            = getSet();
    private static Field    game_rule_value_a   = getA();
    /**
     * The server instance is passed only to the three-argument form of set.
     */
    private static Object   server            = getServer();
    
    private static Object getServer(){
        try{
            // Reads the first CraftServer field whose type is the internal MinecraftServer from
            // Bukkit's server object; any failure is printed and leaves server null.
            return NMSUtils.getFirstFieldOfType(NMSUtils.getOBCClass("CraftServer"), nms_minecraft_server).get(Bukkit.getServer());
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    
    private static Field getA(){
        try{
            // Returns null when the rule-value type was not found, so get then has to take its
            // String branch.
            if(nms_game_rule_value == null){
                return null;
            }
            return NMSUtils.getField(nms_game_rule_value, "a");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    
    private static Method getSet(){
        Method temp = null;
        try{
            temp = NMSUtils.getMethod(nms_game_rules, "set", String.class, String.class);
            // Some server versions also take the MinecraftServer instance
            if(temp == null){
                temp = NMSUtils.getMethod(nms_game_rules, "set", String.class, String.class, nms_minecraft_server);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return temp;
    }
    
    /**
     * Called with a World, this overload unwraps it to its internal handle and returns that
     * handle's game-rule object. The Object overload below is picked for that result, because Java
     * chooses overloads by static type.
     */
    private static Object getRules(World world){
        try{
            Object handle = NMSUtils.getHandle(world);
            return world_get_gamerules.invoke(handle);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    
    @SuppressWarnings("unchecked")
    private static Collection<String> getRules(Object game_rules){
        try{
            // The rule names come either as a String array or as the keys of a map
            if(rules_get_gamerules.getReturnType().equals(String[].class)){
                return Arrays.asList((String[])rules_get_gamerules.invoke(game_rules));
            }else{
                return ((Map<String, Object>)rules_get_gamerules.invoke(game_rules)).keySet();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Returns a rule's current value as text: directly when get returns a String, otherwise by
     * reading field a of the returned rule-value object. A reflection failure is printed and gives
     * null, which append then shows as the text null.
     */
    private static String get(Object rules, String rule){
        try{
            if(rules_get.getReturnType().equals(String.class)){
                return (String)rules_get.invoke(rules, rule);
            }else{
                return (String)game_rule_value_a.get(rules_get.invoke(rules, rule));
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    
    private static void set(Object rules, String rule, String value){
        try{
            // Picks the form found by getSet by its parameter count: two means rule and value
            // only, otherwise the server instance is passed as well.
            if(rules_set.getParameterCount() == 2){
                rules_set.invoke(rules, rule, value);
            }else{
                rules_set.invoke(rules, rule, value, server);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    protected World world;
    
    public GameruleModule(World world){
        this.world = world;
    }
    
    @Override
    public ChatPosition getPosition(){
        return ChatPosition.CENTRE;
    }
    
    /**
     * Zero-based index of the first visible rule. It keeps its value between renders, is set by
     * the line command, and is clamped into 0..size-14 at the start of each append.
     */
    protected int down;
    
    @Override
    public void append(JSONFormatter formatter, CorePlayers corePlayers, EditorInfo editorInfo, Player player){
        Object rules = getRules(world);
        Collection<String> game_rules = getRules(rules);
        int pageSize = 14, lines = 0, controls = 0;
        // Largest valid offset; for 10 rules it is 0, for 30 rules it is 16.
        int max = game_rules.size() - pageSize;
        if(max < 0){
            max = 0;
        }
        if(down > max){
            down = max;
        }
        if(down < 0){
            down = 0;
        }
        // From here on, max is the last row number to draw and serves as the loop's stop bound.
        max = down + pageSize;
        int down_limit = game_rules.size() - pageSize;
        if(down_limit < 0){
            down_limit = 0;
        }
        // Scroll controls are drawn only when the rules do not all fit on one page.
        if(game_rules.size() > pageSize){
            controls = 1;
        }
        // lines is 1-based; rows with down < lines <= down + pageSize are drawn.
        for(String key : game_rules){
            lines++;
            if(lines > max){
                break;
            }
            if(lines > down){
                formatter.append(" ");
                String value = get(rules, key);
                // Clicking a row puts the set command with the current value into the chat input
                // for editing, rather than running it.
                formatter.appendClick(key + ": " + value, new SuggestCommandEvent(getCommand() + " set " + key + " " + value));
                formatter.newLine();
            }
        }
        // Pads short lists so the block keeps a fixed height; 5 rules give 9 blank lines. After a
        // break, lines exceeds 14 and nothing is added.
        for(int i = lines; i < pageSize; i++){
            formatter.newLine();
        }
        if(controls != 0){
            // The leading spaces push the control strip toward the right of the chat line.
            formatter.append("                                       ");
            formatter.append(ChatColor.GOLD + "|").resetAll();
            // Page up moves back one page, floored at 0; with 30 rules and offset 10 it goes to 0.
            // At offset 0, up and page up are replaced by blanks so the strip keeps its width.
            if(down != 0){
                int new_down = down - pageSize;
                if(new_down < 0){
                    new_down = 0;
                }
                formatter.appendHoverClick(" ▲ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage() + " " + pageSize), new RunCommandEvent(getCommand() + " line " + new_down));
            }else{
                formatter.append("   ");
            }
            formatter.append(ChatColor.GOLD + "|").resetAll();
            if(down != 0){
                formatter.appendHoverClick(" ▲ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage()), new RunCommandEvent(getCommand() + " line " + (down - 1)));
            }else{
                formatter.append("   ");
            }
            formatter.append(ChatColor.RED + "|").resetAll();
            // Down and page down are blanked once the offset reaches down_limit, the last offset
            // that still fills a whole page.
            if(down < down_limit){
                formatter.appendHoverClick(" ▼ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage()), new RunCommandEvent(getCommand() + " line " + (down + 1)));
            }else{
                formatter.append("   ");
            }
            formatter.append(ChatColor.GOLD + "|").resetAll();
            if(down < down_limit){
                // Page down is capped at size - pageSize. With 20 rules and offset 0, it jumps to 6.
                int new_down = down + pageSize;
                if(new_down > game_rules.size() - pageSize){
                    new_down = game_rules.size() - pageSize;
                }
                formatter.appendHoverClick(" ▼ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage() + " " + pageSize), new RunCommandEvent(getCommand() + " line " + new_down));
            }else{
                formatter.append("   ");
            }
            formatter.append(ChatColor.GOLD + "|").resetAll();
        }
        formatter.newLine();
    }
    
    @Override
    public boolean onCommand(CorePlayers corePlayers, Player player, EditorInfo editorInfo, String[] args){
        // Expects at least one argument. The first one picks the action, and anything other than
        // set or line returns false.
        switch (args[0].toLowerCase()){
        case "set":
            // A wrong argument count is consumed by returning true, but nothing changes.
            if(args.length != 3){
                return true;
            }
            set(getRules(world), args[1], args[2]);
            editorInfo.refresh();
            return true;
        case "line":
            if(args.length != 2){
                return true;
            }
            try{
                // The offset is stored unclamped, even if negative or past the end, and append
                // clamps it on the next render. A non-numeric argument keeps the previous offset.
                down = Integer.parseInt(args[1]);
            }catch (Exception e){
            }
            
            editorInfo.refresh();
            return true;
        }
        return false;
    }
}
