// Bouchon de l'API Bukkit : ordre d'appel des gestionnaires, du premier au dernier.
package org.bukkit.event;

public enum EventPriority {
	HIGH, HIGHEST
}
