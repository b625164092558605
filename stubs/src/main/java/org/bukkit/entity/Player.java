// Bouchon de l'API Bukkit : un joueur, implémenté par bouchon.ServeurBouchon.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

	boolean isOp();

	boolean hasPermission(String permission);

	String getDisplayName();

	String getName();

	void kickPlayer(String message);
}
