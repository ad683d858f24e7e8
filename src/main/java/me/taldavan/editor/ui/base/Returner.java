/*
 * Callback handing a chosen value back with the player's editor state.
 */
package me.taldavan.editor.ui.base;

import me.taldavan.editor.player.EditorInfo;

import org.bukkit.entity.Player;

public interface Returner<A>{public void returner(EditorInfo pl, Player player, A value);}
