// Bouchon de l'API Bukkit : enregistre les Listener et leur passe les évènements.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private record Gestionnaire(Listener listener, Method methode, EventHandler annotation) {}

	private final List<Gestionnaire> gestionnaires = new ArrayList<>();

	// Chaque méthode @EventHandler à un paramètre reçoit les évènements de ce type
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// Only public methods are found here, while Bukkit also takes declared non-public
		// handlers.
		for (Method methode : listener.getClass().getMethods()) {
			EventHandler annotation = methode.getAnnotation(EventHandler.class);
			if (annotation != null && methode.getParameterCount() == 1) {
				gestionnaires.add(new Gestionnaire(listener, methode, annotation));
			}
		}
		gestionnaires.sort(Comparator.comparing(g -> g.annotation().priority()));
	}

	// Appelle les gestionnaires du type de l'évènement, par ordre de priorité
	public void callEvent(Object evenement) {
		for (Gestionnaire g : gestionnaires) {
			if (g.methode().getParameterTypes()[0].isInstance(evenement)) {
				try {
					g.methode().invoke(g.listener(), evenement);
				} catch (IllegalAccessException | InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
