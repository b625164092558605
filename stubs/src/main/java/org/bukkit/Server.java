// Bouchon de l'API Bukkit : le serveur, implémenté par bouchon.ServeurBouchon.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	void broadcastMessage(String message);

	Player[] getOnlinePlayers();
}
