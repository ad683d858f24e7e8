// Stand-in for CraftBukkit's CraftWorld: a named world with its players and its game internals.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class CraftWorld implements World {
	private final String name;
	private final List<Player> players = new ArrayList<>();
	private final net.minecraft.server.v1_12_R1.World handle = new net.minecraft.server.v1_12_R1.World();

	public CraftWorld(String name){
		this.name = name;
	}

	@Override
	public String getName(){
		return name;
	}

	@Override
	public List<Player> getPlayers(){
		return players;
	}

	public net.minecraft.server.v1_12_R1.World getHandle(){
		return handle;
	}
}
