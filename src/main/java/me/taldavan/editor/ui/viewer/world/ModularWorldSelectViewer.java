/*
 * Builds a chat menu for picking a world by adding a title, a clickable world list and a back
 * button, in that order, but only when init is called. A click in the list is passed to the
 * subclass's onSelect. The back button hands the player's info to the returner given at
 * construction.
 */
package me.taldavan.editor.ui.viewer.world;

import me.taldavan.editor.LanguageConfiguration;
import me.taldavan.editor.ui.viewer.modules.BackModule;
import me.taldavan.editor.ui.viewer.modules.EditorModularChat;
import me.taldavan.editor.ui.viewer.modules.EditorReturner;
import me.taldavan.editor.ui.viewer.modules.TitleModule;
import me.taldavan.editor.ui.viewer.world.module.WorldListModule;

import org.bukkit.World;

public abstract class ModularWorldSelectViewer extends EditorModularChat{

	protected EditorReturner runnable;

	public ModularWorldSelectViewer(EditorReturner runnable){
		this.runnable = runnable;
	}

	public void init(){
		addModule(new TitleModule(LanguageConfiguration.GLOBAL_SELECT_WORLD, 2));
		addModule(new WorldListModule(){
			@Override
			public void onSelect(World world){
				ModularWorldSelectViewer.this.onSelect(world);
			}
		});
		// The lambda reads the field when clicked, so changing runnable after init changes where
		// back leads.
		addModule(new BackModule((info)->runnable.returnEditor(info)));
	}

	public abstract void onSelect(World world);
}
