/*
 * Builds the system submenu: a title, console, ping and info entries, and a back link that hands
 * control to the returner supplied by whoever opened it.
 */
package me.taldavan.editor.ui.viewer.main;

import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.ui.viewer.main.modules.ConsoleModule;
import me.taldavan.editor.ui.viewer.main.modules.InfoModule;
import me.taldavan.editor.ui.viewer.main.modules.PingModule;
import me.taldavan.editor.ui.viewer.modules.BackModule;
import me.taldavan.editor.ui.viewer.modules.EditorModularChat;
import me.taldavan.editor.ui.viewer.modules.EditorReturner;
import me.taldavan.editor.ui.viewer.modules.TitleModule;

public class ModularSystemViewer extends EditorModularChat{
    
    protected EditorReturner runnable;
    
    public ModularSystemViewer(EditorReturner runnable){
        this.runnable = runnable;
    }
    
    public void init(){
        addModule(new TitleModule(LanguageConfiguration.SYSTEM_SYSTEM, 2));
        // The console, ping and info viewers get this viewer's restore. The back link instead uses
        // the caller's returner, which is looked up only when back is clicked.
        EditorReturner returner = this::restore;
        addModule(new ConsoleModule(returner));
        addModule(new PingModule(returner));
        addModule(new InfoModule(returner));
        addModule(new BackModule(info -> runnable.returnEditor(info)));
    }
    
}
