/*
 * Holds the app's custom permission string for push message delivery.
 */
package com.lanlanix.meetos;

public final class Manifest {

	public static final class permission {

		public static final java.lang.String JPUSH_MESSAGE = "com.lanlanix.meetos.permission.JPUSH_MESSAGE";

	}

}
