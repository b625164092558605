/*
 * Replaces the server-list MOTD with "[BM] " plus the configured text, but only while maintenance
 * is enabled and the motd setting contains "on".
 */
package dean79.BasicMaintenance;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerListPingEvent;

public class BasicMaintenanceChangeMotd implements Listener{
	
	public static BasicMaintenance plugin;
	
	public BasicMaintenanceChangeMotd(BasicMaintenance instance) {

		plugin = instance;
		
		}
	
	@EventHandler(priority=EventPriority.HIGH) 
	public void changeMotd(ServerListPingEvent event) {
		// Both settings are read from the shared plugin on every ping; if either test fails, the
		// MOTD is left untouched.
		if ((plugin.enabled == 1) && (plugin.motd.contains("on"))) {
			String motd = "[BM] " + plugin.motd_text;
			event.setMotd(motd);
		}
	}
}
