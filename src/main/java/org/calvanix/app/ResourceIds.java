/*
 * Holds integer resource identifiers as constants in a nested Integers class.
 */
package org.calvanix.app;

public final class ResourceIds {

	public static final class Integers {

		public static final int abc_max_action_buttons = 2131427328;
		public static final int abc_config_activityDefaultDur = 2131427329;
		public static final int abc_config_activityShortDur = 2131427330;
		public static final int status_bar_notification_info_maxnum = 2131427374;
		public static final int cancel_button_image_alpha = 2131427336;
		/**
		 * Because the static block assigns these three, they are not compile-time constants, so
		 * they cannot serve as switch labels.
		 */
		public static final int integerR;
		public static final int integerMc;
		public static final int integerD;

		static {
			integerR = 2131427365;
			integerMc = 2131427351;
			integerD = 2131427344;
		}
	}
}
