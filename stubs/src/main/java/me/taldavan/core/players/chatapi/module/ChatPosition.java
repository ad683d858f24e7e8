// Stand-in for the author's core library: where a module is drawn in a chat screen.
package me.taldavan.core.players.chatapi.module;

public enum ChatPosition{
	HEADER, CENTRE, FOOTER
}
