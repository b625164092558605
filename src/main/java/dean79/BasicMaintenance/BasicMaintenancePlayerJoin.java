/*
 * Decides, on each login while maintenance is on, whether the player may enter, and on each join
 * tells players that a new plugin version exists. Both handlers read shared settings from the
 * plugin instance passed to the constructor: the enabled flag, mode, language, allowed-player list
 * and new-version flag. Login first picks a rule by mode (permission node, operator status, or the
 * name list). It then broadcasts an allowed or kicked line in the configured language, and refused
 * players get a localized maintenance message. The join counter lives on this listener and is only
 * ever incremented.
 */
package dean79.BasicMaintenance;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;

public class BasicMaintenancePlayerJoin implements Listener {
	
	/**
	 * Counts new-version broadcasts made by this listener; it starts at zero and is never reset,
	 * so only the first three qualifying joins reach everyone.
	 */
	int compteur = 0;
	
	/**
	 * Static, so each new listener instance replaces the plugin reference seen by all instances.
	 */
	public static BasicMaintenance plugin;
	
	public BasicMaintenancePlayerJoin(BasicMaintenance instance) {

		plugin = instance;
		
		}
	
	@EventHandler(priority=EventPriority.HIGH, ignoreCancelled = true) 
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Worked example with newversion true: joins one to three each broadcast to all players
		// and raise the counter to 3; from the fourth join on, this test fails and only an
		// operator who joins gets the notice, privately.
		if (plugin.newversion && compteur < 3) {
			compteur ++;
			plugin.getServer().broadcastMessage("[BasicMaintenance]" + ChatColor.RED + " Une nouvelle version du plugin est disponible sur bukkit-dev !");
		} else if (plugin.newversion && event.getPlayer().isOp()) {
			event.getPlayer().sendMessage("[BasicMaintenance]" + ChatColor.RED + " Une nouvelle version du plugin est disponible sur bukkit-dev !");
		}
	}
	
	/**
	 * HIGHEST priority makes this handler run after lower-priority ones, so its disallow is
	 * applied late in the login; nothing happens unless enabled equals 1.
	 */
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled = true) 
	public void onPlayerLogin(PlayerLoginEvent event) {
		
		Player player = event.getPlayer();
		
		if (plugin.enabled == 1) {
			// Modes are matched by substring in this order, so a mode text containing both
			// "permission" and "op" is treated as permission mode; any mode containing neither
			// falls to the name list.
			if (plugin.mode.contains("permission")) {
				if (player.hasPermission("basicmaintenance.join")) {
					// Language codes compare case-insensitively, and any value other than fr, es
					// or de uses the English text.
					if (plugin.langue.equalsIgnoreCase("fr")) {
						plugin.getServer().broadcastMessage("[BasicMaintenance] connection de : " + ChatColor.GREEN + player.getDisplayName());
					} else if (plugin.langue.equalsIgnoreCase("es")) {
						plugin.getServer().broadcastMessage("[BasicMaintenance] conexión de : " + ChatColor.GREEN + player.getDisplayName());
					} else if (plugin.langue.equalsIgnoreCase("de")) {
						plugin.getServer().broadcastMessage("[BasicMaintenance] Verbindung : " + ChatColor.GREEN +player. getDisplayName());
					} else {
						plugin.getServer().broadcastMessage("[BasicMaintenance] connection of : " + ChatColor.GREEN + player.getDisplayName());
					}
				} else {
					// The kick line goes to players already online before disallow refuses this
					// login with the whitelist result and a localized maintenance message.
					if (plugin.langue.equalsIgnoreCase("fr")) {
						plugin.getServer().broadcastMessage("[BasicMaintenance] kick (permission) : " + ChatColor.RED + player.getDisplayName());
						event.disallow(Result.KICK_WHITELIST, "Serveur en Maintenance");
					} else if (plugin.langue.equalsIgnoreCase("es")) {
						plugin.getServer().broadcastMessage("[BasicMaintenance] kick (permission) : " + ChatColor.RED + player.getDisplayName());
						event.disallow(Result.KICK_WHITELIST, "Mantenimiento del servidor");
					} else if (plugin.langue.equalsIgnoreCase("de")) {
						plugin.getServer().broadcastMessage("[BasicMaintenance] kick (permission) : " + ChatColor.RED + player.getDisplayName());
						event.disallow(Result.KICK_WHITELIST, "Instandhaltungsserver");
					} else {
						plugin.getServer().broadcastMessage("[BasicMaintenance] kick (permission) : " + ChatColor.RED + player.getDisplayName());
						event.disallow(Result.KICK_WHITELIST, "Server under Maintenance");
					}
				}
	        } else if (plugin.mode.contains("op")) {
	        	// Operator status alone decides here; permissions are not consulted.
	        	if (player.isOp()) {
	        		if (plugin.langue.equalsIgnoreCase("fr")) {
						plugin.getServer().broadcastMessage("[BasicMaintenance] connection de : " + ChatColor.GREEN + player.getDisplayName());
					} else if (plugin.langue.equalsIgnoreCase("es")) {
						plugin.getServer().broadcastMessage("[BasicMaintenance] conexión de : " + ChatColor.GREEN + player.getDisplayName());
					} else if (plugin.langue.equalsIgnoreCase("de")) {
						plugin.getServer().broadcastMessage("[BasicMaintenance] Verbindung : " + ChatColor.GREEN + player.getDisplayName());
					} else {
						plugin.getServer().broadcastMessage("[BasicMaintenance] connection of : " + ChatColor.GREEN + player.getDisplayName());
					}
	        	} else {
	        		if (plugin.langue.equalsIgnoreCase("fr")) {
	        			plugin.getServer().broadcastMessage("[BasicMaintenance] kick d'un no-op : " + ChatColor.RED + player.getDisplayName());
	        			event.disallow(Result.KICK_WHITELIST, "Serveur en Maintenance");
	        		} else if (plugin.langue.equalsIgnoreCase("es")) {
	        			plugin.getServer().broadcastMessage("[BasicMaintenance] kick no-op : " + ChatColor.RED + player.getDisplayName());
	        			event.disallow(Result.KICK_WHITELIST, "Mantenimiento del servidor");
	        		} else if (plugin.langue.equalsIgnoreCase("de")) {
	        			plugin.getServer().broadcastMessage("[BasicMaintenance] kick no-op : " + ChatColor.RED + player.getDisplayName());
	        			event.disallow(Result.KICK_WHITELIST, "Instandhaltungsserver");
					} else {
						plugin.getServer().broadcastMessage("[BasicMaintenance] kick a no-op : " + ChatColor.RED + player.getDisplayName());
						event.disallow(Result.KICK_WHITELIST, "Server under Maintenance");
					}
	        	}
	        } else {
		    	// The list is checked against the display name, so a player whose display name
		    	// differs from the listed text is refused.
		    	if (plugin.player_ok.contains(player.getDisplayName())) {
		    		if (plugin.langue.equalsIgnoreCase("fr")) {
					plugin.getServer().broadcastMessage("[BasicMaintenance] connection de : " + ChatColor.GREEN + player.getDisplayName());
				} else if (plugin.langue.equalsIgnoreCase("es")) {
					plugin.getServer().broadcastMessage("[BasicMaintenance] conexión de : " + ChatColor.GREEN + player.getDisplayName());
				} else if (plugin.langue.equalsIgnoreCase("de")) {
					plugin.getServer().broadcastMessage("[BasicMaintenance] Verbindung : " + ChatColor.GREEN + player.getDisplayName());
				} else {
					plugin.getServer().broadcastMessage("[BasicMaintenance] connection of : " + ChatColor.GREEN + player.getDisplayName());
				}
		    	} else {
		    		if (plugin.langue.equalsIgnoreCase("fr")) {
						plugin.getServer().broadcastMessage("[BasicMaintenance] kick (liste) : " + ChatColor.RED + player.getDisplayName());
						event.disallow(Result.KICK_WHITELIST, "Serveur en Maintenance");
					} else if (plugin.langue.equalsIgnoreCase("es")) {
		    			plugin.getServer().broadcastMessage("[BasicMaintenance] kick (lista) : " + ChatColor.RED + player.getDisplayName());
						event.disallow(Result.KICK_WHITELIST, "Mantenimiento del servidor");
					} else if (plugin.langue.equalsIgnoreCase("de")) {
						plugin.getServer().broadcastMessage("[BasicMaintenance] kick (list) : " + ChatColor.RED + player.getDisplayName());
						event.disallow(Result.KICK_WHITELIST, "Instandhaltungsserver");
					} else {
						plugin.getServer().broadcastMessage("[BasicMaintenance] kick (list) : " + ChatColor.RED + player.getDisplayName());
						event.disallow(Result.KICK_WHITELIST, "Server under Maintenance");
					}
		    	}
	    	}
		}
	}
}
