/*
 * Runs on the main looper after the delay: it makes a fresh helper, which sets dbDir, and rebuilds
 * the fragment's views from its stored rootView.
 */
package com.GarneLin;

final class FavouriteRefreshTask implements Runnable {

		FavouriteRefreshTask(FavouriteNamesFragment initFragment) {
			this.fragment = initFragment;
		}

		@Override
		public final void run() {
			fragment.dbHelper = new BabyNameDatabase(fragment.getActivity());
			fragment.initViews(fragment.rootView);
		}

		FavouriteNamesFragment fragment;
	}
