package com.tallanex.chengyu.az;

/**
 * Wrapper class for the manifest flags of this app.
 */
public final class Manifest {
	/**
	 * Permissions declared by this app.
	 */
	public static final class permission {
		/**
		 * Permission name the app declares for cloud-to-device messages.
		 */
		public static final String C2D_MESSAGE = "com.tallanex.chengyu.az.permission.C2D_MESSAGE";
	}
}
