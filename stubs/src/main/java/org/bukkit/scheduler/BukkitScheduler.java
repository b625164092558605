// Bouchon de l'API Bukkit : les tâches différées, lancées sur le fil principal du serveur ou hors de lui.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final ScheduledExecutorService filPrincipal;
	private final ScheduledExecutorService asynchrone = Executors.newScheduledThreadPool(1);

	public BukkitScheduler(ScheduledExecutorService filPrincipal) { this.filPrincipal = filPrincipal; }

	// 20 ticks par seconde, donc 50 ms par tick
	public void runTaskLater(JavaPlugin plugin, Runnable tache, long ticks) {
		filPrincipal.schedule(tache, ticks * 50, TimeUnit.MILLISECONDS);
	}

	public void runTaskLaterAsynchronously(JavaPlugin plugin, Runnable tache, long ticks) {
		asynchrone.schedule(tache, ticks * 50, TimeUnit.MILLISECONDS);
	}

	// À l'arrêt du serveur, les tâches en attente sont annulées
	public void arreter() { asynchrone.shutdownNow(); }
}
