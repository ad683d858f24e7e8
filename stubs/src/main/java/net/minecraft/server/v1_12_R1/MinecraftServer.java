// Stand-in for the game's versioned MinecraftServer; only a holder the plug-in finds by type.
package net.minecraft.server.v1_12_R1;

public class MinecraftServer {
}
