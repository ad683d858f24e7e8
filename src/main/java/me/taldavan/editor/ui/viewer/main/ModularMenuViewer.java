/*
 * Builds the editor's main menu as a single shared instance, with a title, the menu entries, a
 * settings link and a close link, registered in that order by init.
 */
package me.taldavan.editor.ui.viewer.main;

import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.ui.viewer.main.modules.CloseModule;
import me.taldavan.editor.ui.viewer.main.modules.MenuModule;
import me.taldavan.editor.ui.viewer.main.modules.SettingsModule;
import me.taldavan.editor.ui.viewer.modules.EditorModularChat;
import me.taldavan.editor.ui.viewer.modules.EditorReturner;
import me.taldavan.editor.ui.viewer.modules.TitleModule;

public class ModularMenuViewer extends EditorModularChat{
    
    /**
     * Created eagerly when the class loads. The protected constructor adds no modules, so init
     * must run before the menu shows anything.
     */
    private static ModularMenuViewer menu = new ModularMenuViewer();
    
    public static ModularMenuViewer getInstance(){
        return menu;
    }
    
    protected ModularMenuViewer(){
    }
    
    public void init(){
        addModule(new TitleModule(LanguageConfiguration.MENU_TITLE, 2));
        // The submenus receive this viewer's restore method as their returner.
        EditorReturner returner = this::restore;
        addModule(new MenuModule(returner));
        addModule(new SettingsModule(returner));
        addModule(new CloseModule());
    }
    
}
