// Serveur de mises à jour bouchon : tient la place du site qui publie la dernière version du plugin
// (updates.example n'existe pas). Sert les fichiers d'un dossier selon le chemin demandé ; le plugin
// l'atteint par le proxy http du JVM (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
// Lancement : java -cp target/classes bouchon.ServeurMaj PORT DOSSIER
package bouchon;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

public class ServeurMaj {

	public static void main(String[] args) throws IOException {
		demarrer(Integer.parseInt(args[0]), Path.of(args[1]));
	}

	public static HttpServer demarrer(int port, Path dossier) throws IOException {
		HttpServer serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		serveur.createContext("/", echange -> {
			String chemin = echange.getRequestURI().getPath();
			System.out.println("GET " + chemin);
			Path fichier = dossier.resolve(chemin.substring(1));
			if (Files.isRegularFile(fichier)) {
				byte[] contenu = Files.readAllBytes(fichier);
				echange.sendResponseHeaders(200, contenu.length);
				echange.getResponseBody().write(contenu);
			} else {
				echange.sendResponseHeaders(404, -1);
			}
			echange.close();
		});
		serveur.start();
		return serveur;
	}
}
