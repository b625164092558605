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

import bouchon.ServeurBouchon;

// Chaque test démarre le serveur bouchon dans target/serveur-test et lui passe des lignes de console.
class BasicMaintenanceTest {

	private static final Path DOSSIER = Path.of("plugins/BasicMaintenance");

	private final ByteArrayOutputStream sortie = new ByteArrayOutputStream();
	private PrintStream console;
	private ServeurBouchon serveur;

	@BeforeEach
	void vider() {
		File[] fichiers = DOSSIER.toFile().listFiles();
		if (fichiers != null) { for (File fichier : fichiers) { fichier.delete(); } }
		console = System.out;
		System.setOut(new PrintStream(sortie, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void arreter() throws Exception {
		if (serveur != null) { serveur.ligne("stop"); }
		System.setOut(console);
	}

	private String demarrer() throws Exception {
		if (serveur != null) { serveur.ligne("stop"); }
		sortie.reset();
		serveur = new ServeurBouchon();
		return sortie.toString(StandardCharsets.UTF_8);
	}

	private String lignes(String... lignes) throws Exception {
		sortie.reset();
		for (String ligne : lignes) { serveur.ligne(ligne); }
		return sortie.toString(StandardCharsets.UTF_8);
	}

	private static String lire(String fichier) throws Exception {
		return Files.readString(DOSSIER.resolve(fichier));
	}

	@Test
	void premierDemarrageEcritLesFichiers() throws Exception {
		demarrer();
		for (String option : new String[] {"Langue=fr ", "Mode=op ", "Motd=on ", "Motd_text=Serveur en maintenance ", "MAJ=on "}) {
			assertTrue(lire("options.txt").contains(option + "\r\n"), option);
		}
		assertEquals(" ", lire("liste.txt"));
		assertEquals("0", lire("activation.txt"));
	}
}
