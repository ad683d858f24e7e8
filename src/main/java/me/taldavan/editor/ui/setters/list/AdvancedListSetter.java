/*
 * Declares no methods, so it serves only as a type tag.
 */
package me.taldavan.editor.ui.setters.list;

public interface AdvancedListSetter{
	
}
