/*
 * Confirms the prompt shown when two translations are already selected. It clears the check mark
 * on every translation row past index 1, then replaces AppSettings2.tableIdList with a new list
 * holding only the tapped row's tableId, checks that row and refreshes the list. Example: with
 * tables 3 and 5 selected, picking 8 leaves the list as [8].
 */
package com.Garvalix.adapter;

import android.content.DialogInterface;

import com.Garvalix.model.TranslationInfo;
import com.utils.AppSettings2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class SelectTranslationListener implements DialogInterface.OnClickListener {

	final TranslationListAdapter adapter;
	final int position;
	
	SelectTranslationListener(TranslationListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		for (int k = 0; k < adapter.translations.size(); k++) {
			// Indexes 0 and 1 are the Arabic-text and translation toggles and keep their state.
			if (k > 1) {
				TranslationInfo itemDetail = adapter.translations.get(k);
				itemDetail.checked = false;
				adapter.translations.set(k, itemDetail);
			}

		}
		// A new list is assigned rather than the old one being cleared, so the selection shrinks
		// to one entry.
		AppSettings2.tableIdList=new ArrayList<Map<String, String>>();
		TranslationInfo itemDetail = adapter.translations.get(position);
 		HashMap<String, String> map = new HashMap<String, String>();
		itemDetail.checked = true;
		map.put("tableid", itemDetail.tableId);
		adapter.translations.set(position, itemDetail);
		AppSettings2.tableIdList.add(map);
		adapter.notifyDataSetChanged();
		dialog.cancel();
	}
}
