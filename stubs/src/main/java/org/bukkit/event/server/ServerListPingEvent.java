// Bouchon de l'API Bukkit : la liste des serveurs d'un client demande le motd.
package org.bukkit.event.server;

public class ServerListPingEvent {

	private String motd;

	public ServerListPingEvent(String motd) { this.motd = motd; }

	public String getMotd() { return motd; }

	public void setMotd(String motd) { this.motd = motd; }
}
