// Stand-in for the author's core library's usage statistics: plain, it collects and sends nothing.
package me.taldavan.core.metrics;

import org.bukkit.plugin.Plugin;

public class Metrics{

	public Metrics(Plugin plugin){
	}
}
