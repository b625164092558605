/*
 * Runs the plugin end to end inside the ServeurBouchon test server. Each test starts the server,
 * feeds it console lines, and compares the captured standard output and the files the plugin
 * writes under plugins/BasicMaintenance. Standard output is redirected into one buffer before each
 * test and restored after it. Every helper resets that buffer first, so each returns only the
 * output of its own step. A restart sends "stop" and then builds a new server, which is how the
 * tests check what survives in options.txt and activation.txt.
 */
package dean79.BasicMaintenance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import bouchon.ServeurBouchon;
import bouchon.ServeurMaj;

// Chaque test démarre le serveur bouchon dans target/serveur-test et lui passe des lignes de console.
class BasicMaintenanceTest {

	/**
	 * The path is relative, so it resolves against the working directory; vider empties it so each
	 * test begins with a first start.
	 */
	private static final Path DOSSIER = Path.of("plugins/BasicMaintenance");

	/**
	 * Receives every println of the server, the plugin logger, scheduled tasks and ServeurMaj;
	 * attendre polls it while other threads write.
	 */
	private final ByteArrayOutputStream sortie = new ByteArrayOutputStream();
	private PrintStream console;
	private ServeurBouchon serveur;
	private HttpServer maj;

	@BeforeEach
	void vider() {
		// listFiles gives null when the folder does not exist yet, as on the very first run, hence
		// the check; the results of delete are ignored.
		File[] fichiers = DOSSIER.toFile().listFiles();
		if (fichiers != null) { for (File fichier : fichiers) { fichier.delete(); } }
		console = System.out;
		// Autoflush is on so each line reaches sortie at once, which attendre relies on when it
		// polls from the test thread.
		System.setOut(new PrintStream(sortie, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void arreter() throws Exception {
		// Stopping runs onDisable and shuts down the server's executors, so delayed tasks of one
		// test cannot print into the next test's buffer.
		if (serveur != null) { serveur.ligne("stop"); }
		if (maj != null) {
			// The proxy properties are set only by demarrerAvecMaj; leaving them would send later
			// tests' HTTP requests to the port of the stopped server.
			maj.stop(0);
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		System.setOut(console);
	}

	/**
	 * Any running server is stopped first, so a restart goes through onDisable and then onEnable.
	 * The constructor waits for onEnable, so the returned text is exactly the startup log.
	 */
	private String demarrer() throws Exception {
		if (serveur != null) { serveur.ligne("stop"); }
		sortie.reset();
		serveur = new ServeurBouchon();
		return sortie.toString(StandardCharsets.UTF_8);
	}

	/**
	 * ligne waits until each line has been handled on the server thread, so the text holds the
	 * output of these lines plus anything a delayed task printed meanwhile.
	 */
	private String lignes(String... lignes) throws Exception {
		sortie.reset();
		for (String ligne : lignes) { serveur.ligne(ligne); }
		return sortie.toString(StandardCharsets.UTF_8);
	}

	// Attend qu'un texte paraisse dans la sortie et rend l'heure où il est vu
	private long attendre(String texte) throws Exception {
		// Polls every 50 ms for up to 20 s; on timeout it returns without failing and leaves the
		// following assertion to report the missing text.
		long fin = System.currentTimeMillis() + 20000;
		while (!sortie.toString(StandardCharsets.UTF_8).contains(texte) && System.currentTimeMillis() < fin) { Thread.sleep(50); }
		return System.currentTimeMillis();
	}

	private static String lire(String fichier) throws Exception {
		return Files.readString(DOSSIER.resolve(fichier));
	}

	// Premier démarrage, puis options.txt modifié comme par le propriétaire du serveur, puis redémarrage
	private String demarrerAvec(String... remplacements) throws Exception {
		demarrer();
		String options = lire("options.txt");
		// Arguments come in (old, new) pairs and replace every occurrence; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < remplacements.length; i += 2) { options = options.replace(remplacements[i], remplacements[i + 1]); }
		Files.writeString(DOSSIER.resolve("options.txt"), options);
		// The first demarrer wrote the default options.txt; this second start makes the plugin
		// read the edited one.
		return demarrer();
	}

	// Le serveur de mises à jour bouchon sert BMversion.txt ; le plugin l'atteint par le proxy http
	private String demarrerAvecMaj(Path dossier, String version) throws Exception {
		// ServeurMaj resolves the request path without its leading slash, so
		// /plugins/BMversion.txt maps to this file.
		Files.createDirectories(dossier.resolve("plugins"));
		Files.writeString(dossier.resolve("plugins/BMversion.txt"), version);
		// Port 0 lets the system pick a free port, read back through getAddress.
		maj = ServeurMaj.demarrer(0, dossier);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(maj.getAddress().getPort()));
		// The properties are set before the server starts because the version request shows up in
		// the startup log.
		return demarrer();
	}

	@Test
	void premierDemarrageEcritLesFichiers() throws Exception {
		demarrer();
		String options = lire("options.txt");
		for (String option : new String[] {"Langue=fr ", "Mode=op ", "Motd=on ", "Motd_text=Serveur en maintenance ", "MAJ=on "}) {
			// Each default option must end with a space and then CRLF, e.g. "Langue=fr \r\n".
			assertTrue(options.contains(option + "\r\n"), option);
		}
		assertEquals(" ", lire("liste.txt"));
		assertEquals("0", lire("activation.txt"));
	}

	@Test
	void optionsModifieesEtActivationGardeeAuRedemarrage() throws Exception {
		String journal = demarrerAvec("Langue=fr", "Langue=en", "Mode=op", "Mode=list", "Motd_text=Serveur en maintenance", "Motd_text=Back soon");
		assertTrue(journal.contains("INFO: [BasicMaintenance] Mod : list\nINFO: [BasicMaintenance] Language : en\n"), journal);
		// A console toggle turns maintenance on and stores it. After the restart the plugin
		// reports it as enabled from the file, and the ping shows the edited Motd_text with the
		// "[BM] " prefix and a trailing space.
		lignes("maintenance");
		journal = demarrer();
		assertTrue(journal.contains("Maintenance Enabled by the configuration file"), journal);
		assertEquals("MOTD: [BM] Back soon \n", lignes("ping"));
	}

	@Test
	void langueInconnue() throws Exception {
		String journal = demarrerAvec("Langue=fr", "Langue=xx");
		assertTrue(journal.contains("WARNING: [BasicMaintenance] langue indeterminee -xx-"), journal);
		// After the warning the messages come out in English.
		assertTrue(lignes("maintenance").contains("Maintenance enabled by : \u00A78 console"));
	}

	@Test
	void statistiquesDeLaLangue() throws Exception {
		String journal = demarrerAvec("Langue=fr", "Langue=de");
		// With Langue=de only the Allemand plotter counts 1; the Metrics stub prints each value at
		// startup.
		assertTrue(journal.contains("Metrics Langues: Français=0 Espagnol=0 Allemand=1 Anglais=0"), journal);
	}

	@Test
	void modeOp() throws Exception {
		demarrer();
		assertEquals("Alice joined\nOp joined\n", lignes("join Alice", "join Op op"));
		// In op mode, enabling maintenance kicks the one non-op (Alice), so the count is 1 and
		// list shows only Op.
		String sortie = lignes("maintenance", "list");
		assertTrue(sortie.contains("[broadcast] [BasicMaintenance] Maintenance Activé par : \u00A78 la console \n"
				+ "Alice kicked: Serveur en Maintenance\n[broadcast] [BasicMaintenance] Tous les no-op sont kick (1 joueurs)\nOnline: Op\n"), sortie);
		assertEquals("1", lire("activation.txt"));
		// While maintenance is on, a non-op login is refused and announced, and an op login is
		// announced and allowed.
		assertEquals("[broadcast] [BasicMaintenance] kick d'un no-op : \u00A7cBob\nBob refused: Serveur en Maintenance\n"
				+ "[broadcast] [BasicMaintenance] connection de : \u00A7aOp2\nOp2 joined\n", lignes("join Bob", "join Op2 op"));
		// Disabling lets Bob in again and writes 0 back to activation.txt.
		assertEquals("[broadcast] [BasicMaintenance] Maintenance Désactivé par : \u00A78 la console \nBob joined\nOnline: Op Op2 Bob\n",
				lignes("maintenance", "join Bob", "list"));
		assertEquals("0", lire("activation.txt"));
	}

	@Test
	void modePermission() throws Exception {
		demarrerAvec("Mode=op", "Mode=permission", "Langue=fr", "Langue=en");
		lignes("join Alice basicmaintenance.join", "join Bob");
		// In permission mode Alice stays because she holds basicmaintenance.join, while Bob is
		// kicked and Carl refused; the texts are English because Langue=en.
		String sortie = lignes("maintenance", "list", "join Carl", "join Dan basicmaintenance.join");
		assertTrue(sortie.contains("Bob kicked: Server under Maintenance\n[broadcast] [BasicMaintenance] All no-op are kick (1 players)\nOnline: Alice\n"
				+ "[broadcast] [BasicMaintenance] kick (permission) : \u00A7cCarl\nCarl refused: Server under Maintenance\n"
				+ "[broadcast] [BasicMaintenance] connection of : \u00A7aDan\nDan joined\n"), sortie);
	}

	@Test
	void modeListe() throws Exception {
		demarrer();
		// liste.txt is written after the first start has created the defaults, and the two
		// restarts of demarrerAvec keep it.
		Files.writeString(DOSSIER.resolve("liste.txt"), "Alice\nBob\n");
		demarrerAvec("Mode=op", "Mode=list");
		lignes("join Alice", "join Op op");
		// Only listed names pass: Op is kicked although op, Carl is refused and Bob is let in.
		String sortie = lignes("maintenance", "list", "join Carl", "join Bob");
		assertTrue(sortie.contains("Op kicked: Serveur en Maintenance\n[broadcast] [BasicMaintenance] Tous les no-op sont kick (1 joueurs)\nOnline: Alice\n"
				+ "[broadcast] [BasicMaintenance] kick (liste) : \u00A7cCarl\nCarl refused: Serveur en Maintenance\n"
				+ "[broadcast] [BasicMaintenance] connection de : \u00A7aBob\nBob joined\n"), sortie);
	}

	@Test
	void motdDeMaintenance() throws Exception {
		demarrer();
		assertEquals("MOTD: A Minecraft Server\n", lignes("ping"));
		lignes("maintenance");
		assertEquals("MOTD: [BM] Serveur en maintenance \n", lignes("ping"));
		// activation.txt still holds 1 from the toggle above, so maintenance is on after the
		// restart; the default MOTD then shows the effect of Motd=off.
		demarrerAvec("Motd=on", "Motd=off");
		assertEquals("MOTD: A Minecraft Server\n", lignes("ping"));
	}

	@Test
	void maintenanceParUnJoueur() throws Exception {
		demarrer();
		lignes("join Op op", "join Bob");
		assertEquals("[to Bob] [BasicMaintenance]\u00A7c Vous n'etes pas op !\n", lignes("as Bob maintenance"));
		// For a non-numeric argument the player gets a hint and two SEVERE lines are logged. Then
		// the usage from plugin.yml follows, because onCommand returned false.
		assertEquals("[to Op] \u00A7c[BasicMaintenance] Correct usage, ex: /maintenance 60\n"
				+ "SEVERE: [BasicMaintenance] Can not convert to int : For input string: \"abc\"  (Player:Op)\n"
				+ "SEVERE: [BasicMaintenance] Please use the correct usage, ex: /maintenance 60\n[to Op] /maintenance [sec]\n",
				lignes("as Op maintenance abc"));
		assertEquals("[broadcast] [BasicMaintenance] Maintenance dans 10 sec\n", lignes("as Op maintenance 10"));
		// Le compte à rebours n'arrête pas le serveur : un ping passe entre deux messages
		attendre("dans 4 sec");
		serveur.ligne("ping");
		long unSec = attendre("dans 1 sec");
		// At least 500 ms must pass between the "1 sec" message and the kick broadcast; the
		// timings are poll times, accurate to about 50 ms.
		assertTrue(attendre("kick (1 joueurs)") - unSec > 500);
		// sortie has not been reset since the call with "maintenance 10", so the whole countdown
		// is compared, with the ping answer between 4 and 3.
		assertEquals("[broadcast] [BasicMaintenance] Maintenance dans 10 sec\n[broadcast] [BasicMaintenance] Maintenance dans 5 sec\n"
				+ "[broadcast] [BasicMaintenance] Maintenance dans 5 sec\n[broadcast] [BasicMaintenance] Maintenance dans 4 sec\n"
				+ "MOTD: A Minecraft Server\n[broadcast] [BasicMaintenance] Maintenance dans 3 sec\n[broadcast] [BasicMaintenance] Maintenance dans 2 sec\n"
				+ "[broadcast] [BasicMaintenance] Maintenance dans 1 sec\n[broadcast] [BasicMaintenance] Maintenance Activé par : \u00A7aOp\n"
				+ "Bob kicked: Serveur en Maintenance\n[broadcast] [BasicMaintenance] Tous les no-op sont kick (1 joueurs)\n",
				sortie.toString(StandardCharsets.UTF_8));
		assertEquals("1", lire("activation.txt"));
		// A bare /maintenance from an op turns maintenance off at once, with no countdown.
		assertEquals("[broadcast] [BasicMaintenance] Maintenance Désactivé par : \u00A7aOp\n", lignes("as Op maintenance"));
	}

	@Test
	void changerLeMotd() throws Exception {
		demarrer();
		lignes("join Op op", "join Bob");
		assertEquals("[to Op] /changemotd <text>\n[to Bob] [BasicMaintenance]\u00A7c Vous n'etes pas op !\n"
				+ "Commande uniquement utilisable par les joueurs.\n", lignes("as Op changemotd", "as Bob changemotd x", "changemotd x"));
		lignes("maintenance");
		// The new MOTD has no trailing space, unlike the one built from options.txt.
		assertEquals("[to Op] [BM] Fonction en version Beta, le changement du motd ne sera pas sauvegardé au reboot du serveur.\n"
				+ "MOTD: [BM] De retour bientot\n", lignes("as Op changemotd De retour bientot", "ping"));
	}

	@Test
	void versionEtAide() throws Exception {
		demarrer();
		lignes("join Bob");
		// Command names match regardless of case; the console gets the plain text and the player a
		// gray-coded copy.
		assertEquals("Plugin BasicMaintenance v1.6.1 by mapleworks\n[to Bob] \u00A77Plugin BasicMaintenance v1.6.1 by mapleworks\n",
				lignes("BMversion", "as Bob bmversion"));
		String aide = lignes("BMhelp", "as Bob BMhelp");
		assertTrue(aide.startsWith("[BasicMaintenance] Commandes disponibles :\n/BMversion"), aide);
		assertTrue(aide.contains("[to Bob] \u00A77/maintenance <sec> : permet de (dé)activer la maintenance (OP Only)\n"), aide);
	}

	@Test
	void nouvelleVersion(@TempDir Path dossier) throws Exception {
		String journal = demarrerAvecMaj(dossier, "1.7.0");
		assertTrue(journal.contains("GET /plugins/BMversion.txt\n"), journal);
		assertTrue(journal.contains("WARNING: [BasicMaintenance] Une nouvelle version est disponible sur bukkit-dev : 1.7.0\n"), journal);
		String annonce = "[BasicMaintenance]\u00A7c Une nouvelle version du plugin est disponible sur bukkit-dev !\n";
		// The version in the file is newer than the plugin's 1.6.1. The expected output has the
		// announcement broadcast before the first three joins, nothing for D, and a private copy
		// for E, an op.
		assertEquals("[broadcast] " + annonce + "A joined\n[broadcast] " + annonce + "B joined\n[broadcast] " + annonce + "C joined\n"
				+ "D joined\n[to E] " + annonce + "E joined\n", lignes("join A", "join B op", "join C", "join D", "join E op"));
	}

	@Test
	void pasDeNouvelleVersion(@TempDir Path dossier) throws Exception {
		String journal = demarrerAvecMaj(dossier, "1.6.1");
		assertTrue(journal.contains("GET /plugins/BMversion.txt\n") && !journal.contains("WARNING"), journal);
		assertEquals("A joined\n", lignes("join A op"));
		// Réponse vide : le démarrage va jusqu'au bout
		Files.writeString(dossier.resolve("plugins/BMversion.txt"), "");
		journal = demarrer();
		assertTrue(journal.contains("GET /plugins/BMversion.txt\n") && !journal.contains("WARNING") && journal.contains("Metrics Langues"), journal);
	}
}
