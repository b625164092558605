// Bouchon de l'API Bukkit : qui envoie une commande (la console ou un joueur).
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);
}
