// Bouchon de l'API Bukkit (le serveur de jeu n'est pas servi) : seulement ce que le plugin appelle.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

	private static Server server;

	public static Server getServer() { return server; }

	public static void setServer(Server serveur) { server = serveur; }

	// Exactement les joueurs en ligne, sans case vide
	public static Player[] getOnlinePlayers() { return server.getOnlinePlayers(); }
}
