// Serveur bouchon : tient la place du serveur de jeu Bukkit (programme hôte, non reconstruit).
// Il charge le plugin nommé par plugin.yml, puis passe chaque ligne de la console à son fil
// principal, qui lance aussi les tâches différées. Les verbes de la console sont dans le README.
package bouchon;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class ServeurBouchon implements Server {

	private static final String MOTD = "A Minecraft Server";

	private final ScheduledExecutorService filPrincipal = Executors.newSingleThreadScheduledExecutor();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler(filPrincipal);
	private final Map<String, Joueur> joueurs = new LinkedHashMap<>();
	private final CommandSender console = message -> System.out.println(message);
	private final Map<String, Map<String, String>> commandes;
	private final JavaPlugin plugin;

	public ServeurBouchon() throws Exception {
		new File("plugins").mkdir();
		Bukkit.setServer(this);
		// Les lignes du Logger du plugin s'affichent telles quelles, précédées de leur niveau
		Logger log = Logger.getLogger("Minecraft");
		log.setUseParentHandlers(false);
		for (Handler ancien : log.getHandlers()) { log.removeHandler(ancien); }
		log.addHandler(new Handler() {
			public void publish(LogRecord ligne) { System.out.println(ligne.getLevel() + ": " + ligne.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		commandes = (Map<String, Map<String, String>>) yml.get("commands");
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		surFilPrincipal(plugin::onEnable);
	}

	public static void main(String[] args) throws Exception {
		ServeurBouchon serveur = new ServeurBouchon();
		BufferedReader entree = new BufferedReader(new InputStreamReader(System.in));
		String texte = entree.readLine();
		while (texte != null && serveur.ligne(texte)) { texte = entree.readLine(); }
		if (texte == null) { serveur.ligne("stop"); }
	}

	// Traite une ligne de la console sur le fil principal ; false après stop
	public boolean ligne(String texte) throws InterruptedException {
		String[] mots = texte.trim().split("\\s+");
		if (mots[0].equals("stop")) {
			surFilPrincipal(plugin::onDisable);
			filPrincipal.shutdownNow();
			scheduler.arreter();
			return false;
		}
		if (!mots[0].isEmpty()) { surFilPrincipal(() -> traiter(mots)); }
		return true;
	}

	private void surFilPrincipal(Runnable tache) throws InterruptedException {
		try {
			filPrincipal.submit(tache).get();
		} catch (ExecutionException e) {
			e.getCause().printStackTrace();
		}
	}

	private void traiter(String[] mots) {
		switch (mots[0]) {
			case "join" -> connecter(mots);
			case "as" -> {
				Joueur joueur = joueurs.get(mots[1]);
				if (joueur == null) { System.out.println(mots[1] + " is not online"); }
				else { commande(joueur, Arrays.copyOfRange(mots, 2, mots.length)); }
			}
			case "ping" -> {
				ServerListPingEvent ping = new ServerListPingEvent(MOTD);
				pluginManager.callEvent(ping);
				System.out.println("MOTD: " + ping.getMotd());
			}
			case "list" -> System.out.println("Online: " + String.join(" ", joueurs.keySet()));
			default -> commande(console, mots);
		}
	}

	// join NOM [op] [PERMISSION...]
	private void connecter(String[] mots) {
		boolean op = mots.length > 2 && mots[2].equals("op");
		Joueur joueur = new Joueur(mots[1], op, Arrays.asList(Arrays.copyOfRange(mots, op ? 3 : 2, mots.length)));
		PlayerLoginEvent connexion = new PlayerLoginEvent(joueur);
		pluginManager.callEvent(connexion);
		if (connexion.getResult() != PlayerLoginEvent.Result.ALLOWED) {
			System.out.println(joueur.nom + " refused: " + connexion.getKickMessage());
			return;
		}
		joueurs.put(joueur.nom, joueur);
		pluginManager.callEvent(new PlayerJoinEvent(joueur));
		System.out.println(joueur.nom + " joined");
	}

	// Une commande de plugin.yml (casse indifférente) va à onCommand ; sur false, son usage
	private void commande(CommandSender envoyeur, String[] mots) {
		for (Map.Entry<String, Map<String, String>> nom : commandes.entrySet()) {
			if (nom.getKey().equalsIgnoreCase(mots[0])) {
				if (!plugin.onCommand(envoyeur, new Command(), mots[0], Arrays.copyOfRange(mots, 1, mots.length))) {
					envoyeur.sendMessage(nom.getValue().get("usage"));
				}
				return;
			}
		}
		envoyeur.sendMessage("Unknown command");
	}

	public PluginManager getPluginManager() { return pluginManager; }

	public BukkitScheduler getScheduler() { return scheduler; }

	/**
	 * Real Bukkit delivers this message to online players and returns how many received it; this
	 * stub returns nothing and only prints the line with a "[broadcast]" prefix.
	 */
	public void broadcastMessage(String message) { System.out.println("[broadcast] " + message); }

	public Player[] getOnlinePlayers() { return joueurs.values().toArray(new Player[0]); }

	private class Joueur implements Player {

		private final String nom;
		private final boolean op;
		private final List<String> permissions;

		Joueur(String nom, boolean op, List<String> permissions) {
			this.nom = nom;
			this.op = op;
			this.permissions = permissions;
		}

		public boolean isOp() { return op; }

		// default: op dans plugin.yml
		public boolean hasPermission(String permission) { return op || permissions.contains(permission); }

		public String getDisplayName() { return nom; }

		public String getName() { return nom; }

		public void sendMessage(String message) { System.out.println("[to " + nom + "] " + message); }

		/**
		 * Kicking in real Bukkit also fires kick and quit events to listeners; this stub only
		 * removes the player and prints the reason.
		 */
		public void kickPlayer(String raison) {
			joueurs.remove(nom);
			System.out.println(nom + " kicked: " + raison);
		}
	}
}
