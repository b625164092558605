// Bouchon de l'API Bukkit : les tâches différées, lancées sur le fil principal du serveur.
package org.bukkit.scheduler;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final ScheduledExecutorService filPrincipal;

	public BukkitScheduler(ScheduledExecutorService filPrincipal) { this.filPrincipal = filPrincipal; }

	// 20 ticks par seconde, donc 50 ms par tick
	public void runTaskLater(JavaPlugin plugin, Runnable tache, long ticks) {
		filPrincipal.schedule(tache, ticks * 50, TimeUnit.MILLISECONDS);
	}
}
