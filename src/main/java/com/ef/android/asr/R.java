package com.ef.android.asr;

/** Auto generated */
public final class R {

	public static final class string {
		private string() {
		}

		/**
		 * The name of the application.
		 */
		public static final int app_name = 2131755041;
	}

	private R() {
	}
}
