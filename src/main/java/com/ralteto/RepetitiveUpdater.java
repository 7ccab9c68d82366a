package com.ralteto;

 /**
  * Reposts itself every 70 ms, about 14 ticks a second, until both flags are false.
  */
 class RepetitiveUpdater implements Runnable {
		final MainActivity child;

		RepetitiveUpdater(MainActivity child) {
			this.child = child;
		}

		@Override
		public void run() {
			if (child.autoIncrement) {

				// Each tick adds earnedPoints; the decrement branch takes them off.
				child.increment(child.earnedPoints);

				child.repeatUpdateHandler
					.postDelayed(new RepetitiveUpdater(child), 70L);
			} else if (child.autoDecrement) {

				child.decrement(child.earnedPoints);

				child.repeatUpdateHandler
					.postDelayed(new RepetitiveUpdater(child), 70L);
			}
		}
	}
