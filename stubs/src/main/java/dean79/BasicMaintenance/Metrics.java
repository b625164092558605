// Bouchon de la bibliothèque de statistiques d'usage (son service n'existe plus, aucun dépôt ne la sert) :
// n'envoie rien et affiche la valeur de chaque courbe au démarrage.
package dean79.BasicMaintenance;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {

	private final List<Graph> graphes = new ArrayList<>();

	public Metrics(JavaPlugin plugin) throws IOException {}

	public Graph createGraph(String nom) {
		Graph graphe = new Graph(nom);
		graphes.add(graphe);
		return graphe;
	}

	public void start() {
		for (Graph graphe : graphes) {
			StringBuilder ligne = new StringBuilder("Metrics " + graphe.nom + ":");
			for (Plotter courbe : graphe.courbes) {
				ligne.append(' ').append(courbe.nom).append('=').append(courbe.getValue());
			}
			System.out.println(ligne);
		}
	}

	public static class Graph {

		private final String nom;
		private final List<Plotter> courbes = new ArrayList<>();

		private Graph(String nom) { this.nom = nom; }

		public void addPlotter(Plotter courbe) { courbes.add(courbe); }
	}

	public abstract static class Plotter {

		private final String nom;

		public Plotter(String nom) { this.nom = nom; }

		public abstract int getValue();
	}
}
