/*
 * Drives an expandable list of bookmarks. Each group is a SuraInfo and each child is an AudioSura
 * from that group's ayas list. Tapping a child opens QuranSurahDetail at that aya. The delete
 * button asks for confirmation, resets isBookMarked for the aya's indexID in tbl_quranText, drops
 * the child and, once the group is empty, the group itself, then sets BookmarkFragment.emptyView
 * and refreshes. The adapter keeps the caller's list rather than a copy, so these removals also
 * change the list the fragment holds. Header names also come from
 * QuranSurahDetail.settings.surahList, read at the group's position.
 */
package com.Garvalix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvalix.BookmarkFragment;
import com.Garvalix.QuranDbHelper;
import com.Garvalix.QuranSurahDetail;
import com.Garvalix.model.AudioSura;
import com.Garvalix.model.SuraInfo;
import com.azazqureshi.rennovo.R;
import com.utils.AppSettings;
import com.utils.AppSettings2;

import java.util.ArrayList;

public final class BookmarkAdapter extends BaseExpandableListAdapter {
	
	Context context;
	LayoutInflater inflater;
	/**
	 * Scratch fields overwritten on every getChildView or getGroupView call, so they hold only the
	 * row bound most recently; the click handlers below look rows up by position instead.
	 */
	SuraInfo currentGroup;
	SQLiteDatabase database;
	AudioSura currentChild;
	AppSettings settings;
	int imageResId;
	Resources resources;
	/**
	 * Set as a side effect of getChild and getChildrenCount to the ayas list of whichever group
	 * was asked for last.
	 */
	ArrayList<AudioSura> children;
	private ArrayList<SuraInfo> groups;
	
	public BookmarkAdapter(Context context, ArrayList<SuraInfo> groupList) {
		this.context = context;
		groups = groupList;
		resources = context.getResources();
		settings = AppSettings.getInstance(context);
		// getInstance is called before the static loadSettings, the same order transLanguage uses.
		AppSettings.loadSettings();
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		children = groups.get(groupPosition).ayas;
		return children.get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// The id is the child's index within its group, e.g. the third bookmark of a group gets id
		// 2, so it shifts when an earlier sibling is removed.
		return childPosition;
	}

	@Override
	public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View cellView, ViewGroup parent) {
		currentChild = (AudioSura) getChild(groupPosition, childPosition);
		currentGroup = (SuraInfo) getGroup(groupPosition);
		// A recycled row is reused as it comes and only a null one is inflated, so every text set
		// below must be written on each bind or stale values from another aya would remain.
		if (cellView == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cellView = inflater.inflate(R.layout.bookmarkchildrow, null);
		}
		
		ImageButton deleteButton = (ImageButton) cellView.findViewById(R.id.btn_delete);
		// The font is created from assets again on every bind.
		Typeface arabicFont = Typeface.createFromAsset(context.getAssets(), "fonts/me_quran2.ttf");
		TextView txtView = (TextView) cellView.findViewById(R.id.lbltext);
		TextView txtQuran = (TextView) cellView.findViewById(R.id.lblqurantext);
		TextView txtChapter = (TextView) cellView.findViewById(R.id.lblchapternumber);
		
		// The label joins the group's arabicName and the aya with a colon, e.g. arabicName "X" and
		// aya 7 show "X:7".
		txtChapter.setText(currentGroup.arabicName + ":" + currentChild.aya);
		txtQuran.setTypeface(arabicFont);
		// The translation is parsed as HTML, so markup in the stored text is rendered instead of
		// shown literally.
		txtView.setText(Html.fromHtml(currentChild.text));
		txtQuran.setText(currentChild.quranText);
		
		cellView.setClickable(true);

		// Listeners are replaced on each bind, so a recycled row always acts on the positions
		// captured by this call.
		cellView.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View childRow) {
				// The child is looked up again by position at click time rather than taken from
				// currentChild, which by then may belong to another row.
				AudioSura child = (AudioSura) getChild(groupPosition, childPosition);				
				AppSettings2.downloadFlag = true;				
				Intent fadeDemo = new Intent(context, QuranSurahDetail.class);
				// QuranSurahDetail gets the sura and starting aya, playall as the string "0", and
				// tabselect "bookmark" to name the calling list.
				fadeDemo.putExtra("suraid", child.sura);
				fadeDemo.putExtra("startaya", child.aya);
				fadeDemo.putExtra("playall", "0");
				fadeDemo.putExtra("tabselect", "bookmark");
				context.startActivity(fadeDemo);
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			public final void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);				
				builder.setMessage(context.getResources().getString(R.string.removebookmark));
				builder.setCancelable(true);
				builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int id) {
						// The helper object is discarded; only its constructor runs before the
						// database is opened directly from the static DB_PATH.
						new QuranDbHelper(context);
						database = SQLiteDatabase.openDatabase(QuranDbHelper.DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
						// indexID is bound as a parameter; only the bookmark flag is reset and the
						// aya row itself stays.
						database.execSQL("UPDATE tbl_quranText SET isBookMarked = '0' Where indexID = ?", new Object[] { ((AudioSura) getChild(groupPosition, childPosition)).indexId });
						database.close();
						// remove(int) drops by index, and the group check must come after it: a
						// group with one bookmark loses its child, reports 0 children and is
						// removed, shifting every later group down one position.
						groups.get(groupPosition).ayas.remove(childPosition); 
						if (getChildrenCount(groupPosition) == 0) groups.remove(groupPosition);
						// emptyView is a static on the fragment; it is shown only when no group
						// remains.
						if (groups.size() == 0) BookmarkFragment.emptyView.setVisibility(View.VISIBLE);
						else BookmarkFragment.emptyView.setVisibility(View.GONE);
						// Without this notification the list would keep drawing the removed rows.
						notifyDataSetChanged();
					}
				});
				
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int id){
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		});
		
		return cellView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		children = groups.get(groupPosition).ayas;
		return children.size();
	}

	@Override
	public final Object getGroup(int groupPosition) { 
		return groups.get(groupPosition); 
	}

	@Override
	public final int getGroupCount() { 
		return groups.size(); 
	}

	@Override
	public final long getGroupId(int groupPosition) { 
		// Group ids come from the SuraInfo object's hashCode, not from its position.
		return groups.get(groupPosition).hashCode(); 
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View cellView, ViewGroup parent) {
		currentGroup = (SuraInfo) getGroup(groupPosition);
		if (cellView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			cellView = inflater.inflate(R.layout.bookmarkheaderrow, null);
		}
		
		ImageView imgUp = (ImageView) cellView.findViewById(R.id.imguparrow);
		ImageView imgDown = (ImageView) cellView.findViewById(R.id.imgdownarrow);
		
		// A down arrow marks an expanded group and an up arrow a collapsed one; exactly one of the
		// two is visible.
		if (isExpanded){
			imgDown.setVisibility(View.VISIBLE);
			imgUp.setVisibility(View.GONE);					
		}
		else{
			imgUp.setVisibility(View.VISIBLE);
			imgDown.setVisibility(View.GONE);					
		}
		
		TextView txtSurahnameArb = (TextView) cellView.findViewById(R.id.lbltname);
		TextView txtSurahnameTranslation = (TextView) cellView.findViewById(R.id.lblename);
		TextView txtTotalaya = (TextView) cellView.findViewById(R.id.lbltotalaya);
		TextView txtsurahIndex = (TextView) cellView.findViewById(R.id.lblindex);

		ImageView imageviewArab = (ImageView) cellView.findViewById(R.id.imgarabictext);

		String name = "";
		// languageType 2 picks malayMeaning and any other value picks ename, taken from surahList
		// at the same index as this group.
		if (AppSettings.languageType == 2) {
			name = QuranSurahDetail.settings.surahList.get(groupPosition).malayMeaning;
		} else {
			name = QuranSurahDetail.settings.surahList.get(groupPosition).ename;
		}

		txtSurahnameTranslation.setText(name);

		// With defaultFlag the names are shown as text. Otherwise the name is a drawable found by
		// "sura" plus arabicName, e.g. "sura5" for arabicName "5", and both text views are made
		// INVISIBLE so they still keep their space.
		if (QuranSurahDetail.settings.defaultFlag) {
			txtSurahnameTranslation.setVisibility(View.VISIBLE);
			txtSurahnameArb.setVisibility(View.VISIBLE);
			txtSurahnameArb.setText((groupPosition + 1) + "." + QuranSurahDetail.settings.surahList.get(groupPosition).tname);
			imageviewArab.setVisibility(View.GONE);
		} else {				
			// getIdentifier returns 0 when no drawable of that name exists in the package.
			imageResId = this.resources.getIdentifier("sura" + currentGroup.arabicName , "drawable", context.getPackageName());
			imageviewArab.setBackgroundResource(imageResId);
			imageviewArab.setVisibility(View.VISIBLE);
			txtSurahnameTranslation.setVisibility(View.INVISIBLE);
			txtSurahnameArb.setVisibility(View.INVISIBLE);
		}

		// These lines run after the branch and replace the texts set above with this group's own
		// fields; the visibility chosen above still applies.
		txtsurahIndex.setText(currentGroup.arabicName + ".");
		// The count is the number of bookmarked ayas in this group, not the length of the sura.
		txtTotalaya.setText(getChildrenCount(groupPosition) + "");
		txtSurahnameArb.setText(currentGroup.number);
		txtSurahnameTranslation.setText((AppSettings.languageType == 2) ? currentGroup.transliteration : currentGroup.englishName);
		
		return cellView;
	}

	@Override
	public final boolean hasStableIds() { return true; }

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
}
