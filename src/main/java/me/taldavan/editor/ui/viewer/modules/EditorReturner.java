/*
 * Callback that BackModule invokes with the player's editor info on a back command.
 */
package me.taldavan.editor.ui.viewer.modules;

import me.taldavan.editor.player.EditorInfo;

public interface EditorReturner{
	
	public abstract void returnEditor(EditorInfo originalInfo);
	
}
