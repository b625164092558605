// Bouchon de l'API Bukkit : une commande de plugin.yml, passée à onCommand.
package org.bukkit.command;

public class Command {
}
