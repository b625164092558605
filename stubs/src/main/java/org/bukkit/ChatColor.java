// Bouchon de l'API Bukkit : les couleurs du chat utilisées par le plugin.
package org.bukkit;

public enum ChatColor {
	RED('c'), GREEN('a'), GRAY('7'), DARK_GRAY('8');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00A7" + code; }
}
