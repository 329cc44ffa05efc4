/*
 * Lists tags, each with a checkbox, and keeps them in a static list that the adapter, its
 * listeners and other code share. A tag's isDefault flag serves as its checkbox state and is
 * written directly when the box is toggled. A long press on a row asks for confirmation, then
 * deletes the pressed tag together with every checked tag from both DatabaseHelper and TagStore,
 * removes them from the list and invalidates the view.
 */
package com.quaretra.adapter;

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

import com.azazqureshi.rennovo.R;
import com.app.data.DatabaseHelper;
import com.app.data.HadithDatabaseHelper;
import com.app.data.TagStore;
import com.quaretra.model.TagDetails;

import java.util.List;

public final class TagListAdapter extends ArrayAdapter<TagDetails> {
	//This holds the data item i.e Tage
	private final Context context;
	/**
	 * Static, so each new adapter replaces it and all instances see the latest list.
	 */
	public static List<TagDetails> tags;
    /**
     * Overwritten on every getView call with the tag at the bound position.
     */
    private TagDetails currentTag;
	private HadithDatabaseHelper database;
	/**
	 * Cached on the row view's tag so that recycled rows skip the findViewById lookups.
	 */
	static final class ViewHolder
	{
		protected TextView nameView;
		protected CheckBox checkBox;
	}

	public TagListAdapter(Context context, List<TagDetails> tags) {
		super(context, R.layout.tag_details_list_item, tags);
		this.context = context;
		TagListAdapter.tags = tags;

		this.database = com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(this.context,HadithDatabaseHelper.class);
	}


	@Override
	public View getView(final int position, View vi, ViewGroup parent){

        currentTag = TagListAdapter.tags.get(position);
        ViewHolder holder;

        if(vi == null)
        {
            LayoutInflater viewInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = viewInflater.inflate(R.layout.tag_details_list_item, null);

            holder = new ViewHolder();
            holder.nameView = (TextView)vi.findViewById(R.id.tv_tagName);
            holder.checkBox = (CheckBox)vi.findViewById(R.id.cb_tagName_sel);

            final ViewHolder newHolder = holder;
            // Attached once per inflated row. It reads its TagDetails from the checkbox's tag, so
            // it updates whichever tag the recycled row currently shows.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    TagDetails tag = (TagDetails) newHolder.checkBox.getTag();
                    tag.isDefault = buttonView.isChecked();
                }
            });
            vi.setTag(holder);
        }

        else holder=(ViewHolder)vi.getTag();

        // The checkbox carries its tag so the change listener can update it
        holder.checkBox.setTag(TagListAdapter.tags.get(position));

        // The tag must be set before setChecked, because setChecked fires the listener, which
        // writes to the checkbox's current tag. In the other order, a recycled row would copy its
        // old state onto the previous tag.
        ViewHolder holder1 = (ViewHolder)vi.getTag();
        holder1.nameView.setText(TagListAdapter.tags.get(position).name);
        holder1.checkBox.setChecked(TagListAdapter.tags.get(position).isDefault);

        vi.setClickable(true);
        // Replaced on each bind so the captured position matches the tag now shown in the row.
        vi.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getResources().getString(R.string.are_sure));
                builder.setMessage(context.getResources().getString(R.string.deleting_tag));
                builder.setCancelable(true);
                builder.setPositiveButton(context.getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            	TagDetails tagDetails = TagListAdapter.tags.get(position);
                            	// Forcing the pressed tag's flag means it is deleted along with
                            	// every tag already checked; for example, checked tags 1 and 3
                            	// plus a long press on 5 deletes 1, 3 and 5.
                            	tagDetails.isDefault = true;
                            	TagListAdapter.tags.set(position, tagDetails);

                            	for(TagDetails newchekedtag : TagListAdapter.tags){
                            		if(newchekedtag.isDefault){
                            			// DatabaseHelper.instance and TagStore.store are static
                            			// and must already be initialised when the user confirms.
                            			DatabaseHelper.instance.deleteTag(newchekedtag);
                            			TagStore.store.delete(newchekedtag.id);
                            		}
                            	}
                            	// Every deleted tag is removed from the shared list.
                            	for(int i = TagListAdapter.tags.size() - 1; i >= 0; i--){
                            		// Walking from the end means each removal shifts only indices
                            		// that have already been visited.
                            		if(TagListAdapter.tags.get(i).isDefault){
                            			TagListAdapter.tags.remove(i);
                            		}
                            	}
                                // Invalidates rather than merely notifying a change, so the list
                                // rebuilds all of its rows from the shortened list.
                                notifyDataSetInvalidated();
                            }
                        });
                builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        }
                );
                AlertDialog alert = builder.create();
                alert.show();
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
        return vi;
	}
}
