// Bouchon de l'API Bukkit : marque une méthode d'un Listener qui reçoit un évènement.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {

	/**
	 * No default here, while Bukkit's default is NORMAL.
	 */
	EventPriority priority();

	// Aucun évènement du bouchon ne s'annule : sans effet ici
	boolean ignoreCancelled() default false;
}
