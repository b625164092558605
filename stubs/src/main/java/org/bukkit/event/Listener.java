// Bouchon de l'API Bukkit : une classe dont les méthodes @EventHandler reçoivent des évènements.
package org.bukkit.event;

public interface Listener {
}
