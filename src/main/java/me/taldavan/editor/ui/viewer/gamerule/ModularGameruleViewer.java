package me.taldavan.editor.ui.viewer.gamerule;

import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.ui.viewer.gamerule.module.GameruleModule;
import me.taldavan.editor.ui.viewer.modules.BackModule;
import me.taldavan.editor.ui.viewer.modules.EditorModularChat;
import me.taldavan.editor.ui.viewer.modules.EditorReturner;
import me.taldavan.editor.ui.viewer.modules.TitleModule;

import org.bukkit.World;

/**
 * Game rules of the world that subclasses give in getWorld, with a back button that returns
 * through runnable.
 */
public abstract class ModularGameruleViewer extends EditorModularChat{
	
	protected EditorReturner runnable;
	
	public ModularGameruleViewer(EditorReturner runnable){
		this.runnable = runnable;
	}
	
	public void init(){
		addModule(new TitleModule(LanguageConfiguration.GLOBAL_GAMERULES, 2));
		addModule(new GameruleModule(getWorld()));
		addModule(new BackModule(info -> runnable.returnEditor(info)));
	}
	
	public abstract World getWorld();
	
}
