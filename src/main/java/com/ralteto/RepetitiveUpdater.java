/*
 * Repeats a points step on MainActivity every 70 ms while its autoIncrement or autoDecrement flag
 * is set, with each run posting a fresh instance to the activity's handler. Increment is checked
 * first, and clearing both flags ends the chain.
 */
package com.ralteto;

 class RepetitiveUpdater implements Runnable {
		final MainActivity activity;

		RepetitiveUpdater(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			if (activity.autoIncrement) {

				// Each tick adds earnedPoints; the decrement branch takes them off.
				activity.increment(activity.earnedPoints);

				activity.repeatUpdateHandler
					.postDelayed(new RepetitiveUpdater(activity), 70L);
			} else if (activity.autoDecrement) {

				activity.decrement(activity.earnedPoints);

				activity.repeatUpdateHandler
					.postDelayed(new RepetitiveUpdater(activity), 70L);
			}
		}
	}
