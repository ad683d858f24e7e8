/*
 * Shows a YAML configuration file to a player as a paged, clickable chat listing where they can
 * walk into nested sections, edit leaf values through a matching setter, remove keys and save. The
 * current section is kept in path as a dotted key, or null for the root. open renders the keys
 * under that section, and onCommand handles the clicked subcommands, most of which change path or
 * the config and then refresh the view. Scroll positions are stored per section in lines before
 * leaving a section and restored on return, so each level keeps its place.
 */
package me.taldavan.editor.ui.editors.config;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.taldavan.core.configuration.Configuration;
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
import org.bukkit.configuration.MemorySection;
import org.bukkit.entity.Player;

public class ConfigEditor extends Editor{
    
    /**
     * Loaded from the file's path relative to the working directory, as built by getFilePath.
     */
    private Configuration config;
    /**
     * Dot-separated key of the section being shown; null means the top level of the file.
     */
    private String path;
    
    public ConfigEditor(File file, File returnFile,int line) {
        super(file,returnFile,line);
        this.config = new Configuration(getFilePath(file));
    }
    
    public boolean isRootFolder(File file){
        return file.equals(new File(System.getProperty("user.dir")));
    }
    
    /**
     * Walks up from the file, prepending each name, until it reaches the working directory or runs
     * out of parents; with working directory /srv and file /srv/plugins/a/c.yml the result is
     * plugins/a/c.yml (using the platform separator).
     */
    public String getFilePath(File file){
        // A file directly inside the working directory needs no walk and is just its name.
        if(isRootFolder(file.getParentFile())){
            return file.getName();
        }
        String path = "";
        File current = file;
        do{
            path = File.separator + current.getName() + path;
        }while((current = current.getParentFile()) != null && !isRootFolder(current));
        // The loop prepends a separator before every name, so the first one is dropped here.
        if(path.startsWith(File.separator)){
            path = path.substring(1);
        }
        return path;
    }
    
    /**
     * Appends one relative segment, or starts the path when at the root.
     */
    public void addPath(String path){
        if(this.path == null){
            this.path = path;
        }else{
            this.path += "." + path;
        }
    }
    
    /**
     * Replaces the whole path with an absolute one; the key is not checked to exist.
     */
    public void gotoPath(String path){
        this.path = path;
    }
    
    /**
     * Resolves path against the current section; a missing key does nothing, a section is entered,
     * and any other value is handed to the setter registered for its class.
     */
    public void edit(EditorInfo info,Player player,String path){
        String full = this.path == null ? path : this.path + "." + path;
        Object o = config.getConfig().get(full);
        if(o == null){
            return;
        }
        if(o instanceof MemorySection){
            // Saves the scroll position of the section being left (the key may be null for the
            // root, which HashMap allows), then restores any position saved for the entered
            // section.
            lines.put(this.path, info.getLine());
            this.path = full;
            Integer i = lines.get(this.path);
            if(i != null){
                info.setLine(i);
            }else{
                info.setLine(0);
            }
            info.refresh();
            return;
        }
        // Setters are looked up by the value's runtime class; values without a manager, or that it
        // reports as not editable, are silently ignored.
        SetterManager m = Setters.getInstance().getManager(o.getClass());
        if(m != null && m.editable(o)){
            // A copy of the line for the Returner, since the line is set to 0 below before the
            // setter returns.
            int currentLine = info.getLine();
            // When the setter finishes, the new value is written back at the full key, saved to
            // disk at once, and this editor becomes the viewer again at its old scroll position.
            m.open(info, player, "Path: " + full, o, new Returner() {
                @Override
                public void returner(EditorInfo info, Player player, Object ob) {
                    info.setLine(currentLine);
                    config.getConfig().set(full, ob);
                    config.saveConfig();
                    info.setViewer(ConfigEditor.this);
                }
            });
            // The setter screen starts from its own top row.
            info.setLine(0);
            return;
        }
    }
    
    /**
     * Joins args[0] through args[end] inclusive with dots, since end is counted down once per
     * element; for {a,b,c} and end 1 it gives a.b, and end -1 gives null.
     */
    private String getPath(String[] args,int end){
        String p = null;
        for(String ar : args){
            if(end == -1){
                break;
            }
            if(p == null){
                p = ar;
            }else{
                p+="." + ar;
            }
            end--;
        }
        return p;
    }
    
    /**
     * Draws the breadcrumb line where each segment is clickable and jumps to the path ending at
     * that segment; for a.b.c the parts a., b. and c go to a, a.b and a.b.c.
     */
    private void addPath(EditorInfo info,JSONFormatter f){
        f.append(" ").append("Path: ");
        if(path == null){
            return;
        }
        // The back arrow is shown only below the root and moves up one level.
        f.appendClick("<", new RunCommandEvent(getCommand() + " up")).append(" ");
        String path = this.path;
        if(path.length() > info.getTextWidth() - 8){
            // Keeps the last textWidth - 8 characters, so its first piece may be a cut-off
            // segment.
            String sub = path.substring(path.length() - info.getTextWidth() + 8,path.length());
            String[] arr = sub.split("\\.");
            if(arr.length != 1){
                String[] full = this.path.split("\\.");
                // The tail's pieces line up with the last arr.length segments of the full path, so
                // i indexes the full segment of each piece and getPath builds the complete prefix
                // even for the cut piece.
                int i = full.length - arr.length;
                for(String s : arr){
                    String p = getPath(full, i);
                    if(i == full.length - arr.length){
                        f.appendHoverClick(".." + s + (i+1 != full.length ? "." : ""), new ShowTextEvent(p), new RunCommandEvent(getCommand() + " goto " + p));
                    }else{
                        f.appendHoverClick(s + (i+1 != full.length ? "." : ""), new ShowTextEvent(p), new RunCommandEvent(getCommand() + " goto " + p));
                    }
                    i++;
                }
            }else{
                // A tail without dots cannot be mapped back to segments, so it is only a hover
                // showing the full path.
                f.appendHover(".." + sub, new ShowTextEvent(this.path));
            }
        }else{
            int i = 0;
            String[] arr = this.path.split("\\.");
            if(arr.length != 1){
                for(String s : arr){
                    String p = getPath(arr, i);
                    f.appendHoverClick(s + (i+1 != arr.length ? "." : ""), new ShowTextEvent(p), new RunCommandEvent(getCommand() + " goto " + p));
                    i++;
                }
            }else{
                // A one-segment path has no shorter prefix to jump to, so it is shown without a
                // click.
                f.appendHover(this.path, new ShowTextEvent(this.path));
            }
        }
    }
    
    /**
     * Drops the last segment; a top-level section goes back to the root.
     */
    public void up(){
        if(path == null){
            return;
        }
        if(!path.contains(".")){
            path = null;
            return;
        }
        path = path.substring(0,path.lastIndexOf("."));
    }
    
    public boolean isEmpty(List<?> list){
        return list.size() == 0;
    }
    
    /**
     * Compares exact runtime classes, so a subclass counts as different; an empty list gives true.
     */
    public boolean isAllSame(List<?> list){
        Class<?> c = null;
        for(Object o : list){
            if(c == null){
                c = o.getClass();
            }else if(!o.getClass().equals(c)){
                return false;
            }
        }
        return true;
    }

    public void open(EditorInfo info,Player player){
        JSONFormatter f = new JSONFormatter(EditorPluginConfiguration.NEW_LINES.get());
        f.append(info.getHeaderFooterString()).newLine();
        f.append(" ").appendClick(LanguageConfiguration.GLOBAL_BACK.getMessage(),  new RunCommandEvent(getCommand() + " back")).resetAll().append(" |");
        f.append(" ").appendClick(LanguageConfiguration.GLOBAL_SAVE.getMessage(),  new RunCommandEvent(getCommand() + " save")).newLine().newLine();
        addPath(info, f);
        f.newLine().newLine();
        // 13 keys are shown per screen and info.getLine() is the index of the first; max_lines is
        // the largest start that still fills a screen, e.g. 20 keys give 7, showing keys 8 to 20.
        int lines = 13, count = 0, page = 0, max_lines = 0;
        // getKeys(false) lists only the direct children of the section.
        List<String> keys = new ArrayList<>(path == null ? config.getConfig().getKeys(false) : config.getConfig().getConfigurationSection(path).getKeys(false));
        int tmax_lines = keys.size() - lines;
        max_lines = (tmax_lines < 0 ? 0 : tmax_lines);
        // page is nonzero only when the keys exceed one screen, and it decides whether the scroll
        // bar is drawn.
        page = keys.size() > lines ? 1 : 0;
        // Clamps a stored position that is now too large, for example after keys were removed.
        if(info.getLine() > max_lines){
            info.setLine(max_lines);
        }
        for(String key : keys){
            count++;
            // count is 1-based, so keys with line < count <= line + 13 are drawn.
            if(count > lines + info.getLine()){
                break;
            }
            if(count > info.getLine()){
                f.append(" ").appendHoverClick(ChatColor.RED + "[-]", new ShowTextEvent(ChatColor.RED + "Remove"), new RunCommandEvent(getCommand() + " remove " + key)).resetAll();
                // Get our object
                Object o = config.getConfig().get(path == null ? key : path + "." + key);
                SetterManager m = Setters.getInstance().getManager(o.getClass());
                String text = key + ": ";
                String otext = o.toString();
                String l = text + otext;
                // Cuts the row to the text width minus two and adds an ellipsis; with width 50 a
                // longer row becomes 48 characters plus "...".
                if(text.length() + otext.length() > info.getTextWidth()){
                    l = l.substring(0, info.getTextWidth() - 2) + "...";
                }
                if(m != null && m.editable(o)){
                    // Only the key goes in the command, because edit resolves it against the
                    // current path.
                    m.appendInfo(f, l, o, getCommand() + " edit " + key);
                }else{
                    f.appendHover(ChatColor.RED+l, new ShowTextEvent(o.toString() + "\n" + o.getClass().getSimpleName() + "\nEditable: false")).resetAll();
                }
                f.newLine();
            }
        }
        // count is always at least 13 once the list scrolls, so blank padding appears only when
        // the section has fewer than 13 keys.
        for(int i = count;i < lines;i++){
            f.newLine();
        }
        
        // Four buttons: up a page, up one, down one, down a page; each is blank where it could not
        // move.
        if(page != 0){
            f.append("                                       ");
            f.append(ChatColor.GOLD + "|").resetAll();
            if(info.getLine() != 0){
                int n = info.getLine() - lines;
                if(n < 0){
                    n = 0;
                }
                f.appendHoverClick(" ▲ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage() + " " + lines), new RunCommandEvent(getCommand() + " line " + n));
            }else{
                f.append("   ");
            }
            f.append(ChatColor.GOLD + "|").resetAll();
            if(info.getLine() != 0){
                f.appendHoverClick(" ▲ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_UP.getMessage()), new RunCommandEvent(getCommand() + " line " + (info.getLine() - 1)));
            }else{
                f.append("   ");
            }
            f.append(ChatColor.RED + "|").resetAll();
            if(info.getLine() < max_lines){
                f.appendHoverClick(" ▼ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage()), new RunCommandEvent(getCommand() + " line " + (info.getLine() + 1)));
            }else{
                f.append("   ");
            }
            f.append(ChatColor.GOLD + "|").resetAll();
            if(info.getLine() < max_lines){
                int n = info.getLine() + lines;
                if(n > keys.size() - lines){
                    n = keys.size() - lines;
                }
                f.appendHoverClick(" ▼ ", new ShowTextEvent(LanguageConfiguration.GLOBAL_DOWN.getMessage() + " " + lines), new RunCommandEvent(getCommand() + " line " + n));
            }else{
                f.append("   ");
            }
            f.append(ChatColor.GOLD + "|").resetAll();
        }
        f.newLine().append(info.getHeaderFooterString());
        send(f, info);
    }

    public void close(){
        
    }

    /**
     * Scroll positions keyed by section path, null for the root, kept for the life of this editor.
     */
    private Map<String,Integer> lines = new HashMap<>();
    
    /**
     * args[0] selects the subcommand; save writes the file and back does not, though edits and
     * removals were already saved when made, and both return to the file list at the return file.
     */
    public void onCommand(EditorInfo info,Player player,Command cmd, String str, String[] args){
        switch(args[0].toLowerCase()){
        case "save":{
            config.saveConfig();
            info.setViewer(new FilesViewer(getReturn().getAbsoluteFile()));
            break;
        }
        case "back":{
            info.setViewer(new FilesViewer(getReturn().getAbsoluteFile()));
            break;
        }
        case "edit":{
            if(args.length != 2){
                return;
            }
            edit(info, player, args[1]);
            return;
        }
        case "path":{
            if(args.length != 2){
                return;
            }
            // The position is stored before path changes, so coming back to this section restores
            // it.
            lines.put(path, info.getLine());
            try{
                addPath(args[1]);
            }catch(Exception ex){}
            Integer i = lines.get(path);
            if(i != null){
                info.setLine(i);
            }else{
                info.setLine(0);
            }
            info.refresh();
            return;
        }
        case "goto":{
            if(args.length != 2){
                return;
            }
            lines.put(path, info.getLine());
            try{
                gotoPath(args[1]);
            }catch(Exception ex){}
            Integer i = lines.get(path);
            if(i != null){
                info.setLine(i);
            }else{
                info.setLine(0);
            }
            info.refresh();
            return;
        }
        case "up":{
            lines.put(path, info.getLine());
            up();
            Integer i = lines.get(path);
            if(i != null){
                info.setLine(i);
            }else{
                info.setLine(0);
            }
            info.refresh();
            return;
        }
        case "remove":{
            if(args.length != 2){
                return;
            }
            // Setting a key to null removes it from the configuration, and the file is saved at
            // once.
            String full = path == null ? args[1] :  path + "." + args[1];
            config.getConfig().set(full, null);
            config.saveConfig();
            info.refresh();
            return;
        }
        case "line":{
            if(args.length != 2){
                return;
            }
            try{
                // A non-numeric argument leaves the line unchanged, and a value past the end is
                // clamped when open runs.
                info.setLine(Integer.parseInt(args[1]));
            }catch(Exception ex){}
            info.refresh();
            return;
        }
        }
    }
}
