/*
 * Lists tag names with check boxes and mirrors each box into its TagDetails' selected flag. A long
 * press deletes a tag and its tagged hadiths after confirmation. The backing list sits in a static
 * field, so every instance and any outside reader share the list given to the latest constructor
 * call. Each check box's tag carries the currently bound TagDetails, which lets a recycled row's
 * listener update the right item.
 */
package com.Quaretra.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.Quaretra.dbAdapter.DatabaseHelper;
import com.Quaretra.dbAdapter.TagDetailsAdapter;
import com.Quaretra.dbAdapter.TaggedHadithAdapter;
import com.Quaretra.model.TagDetails;
import com.rennovo.R;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.List;

public class TagDetailsListAdapter extends ArrayAdapter<TagDetails> {

	/**
	 * Replaced by each new adapter; deletions in showdeletNote remove from this same list.
	 */
	public static List<TagDetails> _tagDetailsList;
	/**
	 * Holds the item of the most recent getView call.
	 */
	private TagDetails _tagDetails;
	private final Context context;

	private DatabaseHelper dbhelper;

	public TagDetailsListAdapter(Context context, int textViewResourceId,
			List<TagDetails> tagDetailsList) {
		super(context, textViewResourceId, tagDetailsList);
		this.context = context;
		_tagDetailsList = tagDetailsList;
		dbhelper = OpenHelperManager.getHelper(this.context,
				DatabaseHelper.class);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		_tagDetails = _tagDetailsList.get(position);

		if (view == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			view = vi.inflate(R.layout.tag_details_list_item, null);
			final ViewHolder viewHolder = new ViewHolder();
			viewHolder.text = (TextView) view.findViewById(R.id.tv_tagName);
			viewHolder.checkbox = (CheckBox) view
					.findViewById(R.id.cb_tagName_sel);
			// Attached once per inflated row; it finds its item through the check box tag, so
			// rebinding the tag is enough on reuse.
			viewHolder.checkbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							TagDetails tagdetails = (TagDetails) viewHolder.checkbox
									.getTag();
							tagdetails.setSelected(buttonView.isChecked());

						}
					});
			view.setTag(viewHolder);
			// Both branches set the check box tag before setChecked below, so the listener that
			// setChecked may fire writes to the current item.
			viewHolder.checkbox.setTag(_tagDetailsList.get(position));
		} else {
			view = convertView;
			((ViewHolder) view.getTag()).checkbox.setTag(_tagDetailsList
					.get(position));
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.text.setText(_tagDetailsList.get(position).getTagName());
		// Restores the box from the item's flag, which keeps recycled rows from showing another
		// item's check state.
		holder.checkbox.setChecked(_tagDetailsList.get(position).isSelected());
		view.setClickable(true);
		// Returning false leaves the long press unconsumed.
		view.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				showdeletNote(position);
				return false;
			}
		});
		return view;
	}

	static class ViewHolder {

		protected TextView text;
		protected CheckBox checkbox;

	}

	/**
	 * Marks the pressed tag as selected, then deletes that tag and its tagged hadiths.
	 * Only the pressed position is removed from the list.
	 */
	private void showdeletNote(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Are you sure?");
		builder.setMessage("Deleting this Tag name will also delete all Hadiths assigned to this Tag name.");
		builder.setCancelable(true);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// Setting the flag and writing the same object back leaves the list holding the
				// pressed item.
				TagDetails tagdetail = _tagDetailsList.get(position);
				tagdetail.setSelected(true);
				_tagDetailsList.set(position, tagdetail);

				// Identity comparison matches only the pressed object, so one tag is deleted along
				// with the tagged hadiths found by its id.
				for (TagDetails tagDetails : _tagDetailsList) {
					if (tagDetails == tagdetail) {

						TagDetailsAdapter.getTagDetailsAdapterInstance()
								.deleteTagDetails(tagDetails);
						// delete the tagged hadith assign to that tagName
						TaggedHadithAdapter.getTaggedHadithAdapterInstance()
								.deleteTaggedHadithBytagId(tagDetails.get_id());

					}
				}
				// Removes by position from the shared list, and notifyDataSetInvalidated then
				// redraws the rows.
				_tagDetailsList.remove(position);

				notifyDataSetInvalidated();
			}
		});

		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();

	}

}
