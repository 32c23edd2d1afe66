/*
 * Feeds an AnimatedExpandableListView with JunkGroup rows and their JunkChild rows, and keeps
 * group and child selection flags in step. Each row view is reused when passed in as convertView,
 * with its holder kept in the view tag. When a group row is drawn, a non-system-cache group's
 * selected flag is recomputed from its children. Clicking the group checkbox sets the group and
 * all its children to the opposite state, tells the optional listener and redraws the list.
 */
package com.briledex.speedbooster.ui.feature.junk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.ui.feature.junk.model.JunkChild;
import com.briledex.speedbooster.ui.feature.junk.model.JunkGroup;
import com.briledex.speedbooster.ui.widget.AnimatedExpandableListView;

import java.util.ArrayList;

public class JunkExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private Context                 mContext;
    private LayoutInflater          mInflater;
    private ArrayList<JunkGroup>    mGroupCollection;
    private int[]                   mGroupStatus;
    boolean                         isActive    = false;

    private OnCheckClickListener    mCheckListener     = null;

    public JunkExpandableAdapter ( Context context ) {
        mContext = context;
        mInflater = LayoutInflater.from( context );
        mGroupCollection = new ArrayList<>();
    }

    /**
     * The list is kept by reference and the view is redrawn at once; later changes to the list
     * show on the next notify.
     */
    public void setData ( ArrayList<JunkGroup> items ) {
        mGroupCollection = items;
        notifyDataSetChanged();
    }

    public ArrayList<JunkGroup> getData () {
        return mGroupCollection;
    }

    @Override
    public JunkChild getChild ( int groupPosition, int childPosition ) {
        return mGroupCollection.get( groupPosition ).subItemsArray.get( childPosition );
    }

    @Override
    public View getRealChildView ( final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent ) {

        if ( convertView == null ) {
            convertView = mInflater.inflate( R.layout.item_junk_child, null );
        }

        // Keeping the holder in the tag means the view lookups are not repeated each time a
        // recycled row is rebound.
        ChildHolder holder = (ChildHolder) convertView.getTag();
        if ( holder == null ) {
            holder = new ChildHolder( convertView );
            convertView.setTag( holder );
        }

        final JunkChild item = getChild( groupPosition, childPosition );
        holder.name.setText( item.appName );
        holder.size.setText( item.sizeStr );
        holder.icon.setImageDrawable( item.icon );

        return convertView;
    }

    @Override
    public int getRealChildrenCount ( int groupPosition ) {
        return mGroupCollection.get( groupPosition ).subItemsArray.size();
    }

    @Override
    public JunkGroup getGroup ( int groupPosition ) {
        return mGroupCollection.get( groupPosition );
    }

    @Override
    public int getGroupCount () {
        return mGroupCollection.size();
    }

    @Override
    public long getGroupId ( int groupPosition ) {
        return groupPosition;
    }

    @Override
    public long getChildId ( int groupPosition, int childPosition ) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds () {
        return true;
    }

    @Override
    public View getGroupView ( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent ) {

        if ( convertView == null ) {
            convertView = mInflater.inflate( R.layout.item_junk_group, null );
        }

        GroupHolder holder = (GroupHolder) convertView.getTag();
        if ( holder == null ) {
            holder = new GroupHolder( convertView );
            convertView.setTag( holder );
        }

        final JunkGroup item = getGroup( groupPosition );
        holder.name.setText( item.appName );
        holder.icon.setImageDrawable( item.icon );
        holder.size.setText( item.sizeStr );

        // The click handler reads the group from this tag, so a recycled checkbox always acts on
        // the group it was bound to last.
        holder.checkBox.setTag( item );
        holder.checkBox.setChecked( item.selected );
        if ( ! item.systemCache ) {
            holder.opener.setVisibility( View.GONE );
            // The size text appends to sizeStr a resource string, the count of subDummyArray
            // entries and a second resource string; with three entries the count part is "3".
            holder.size.setText( item.sizeStr + mContext.getString( R.string.junk_file ) + String.valueOf( item.subDummyArray.size() ) + mContext.getString( R.string.junk_num ) );
            // The group counts as selected only if every child is. For children [selected,
            // unselected] the loop sets true, then false, and stops. With no children the loop
            // never runs and the earlier flag stands.
            for ( int i = 0; i < item.subItemsArray.size(); i++ ) {
                if ( !item.subItemsArray.get( i ).selected ) {
                    holder.checkBox.setChecked( false );
                    item.selected = false;
                    break;
                }
                item.selected = true;
            }
            holder.checkBox.setChecked( item.selected );
        } else {
            // A system-cache group keeps its own flag and shows the opener button in the app's
            // regular font.
            holder.opener.setTypeface( App.getInstance().getProximaReg() );
            holder.opener.setVisibility( View.VISIBLE );
        }

        holder.checkBox.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick ( View v ) {
                JunkGroup item = (JunkGroup) v.getTag();
                if ( item != null ) {
                    // Toggling copies the new state to every child, and the next bind of a
                    // non-system-cache group relies on that when it recomputes the group flag.
                    if ( item.selected ) {
                        item.selected = false;
                        for ( int i = 0; i < item.subItemsArray.size(); i++ ) {
                            item.subItemsArray.get( i ).selected = false;
                        }
                    } else {
                        item.selected = true;
                        for ( int i = 0; i < item.subItemsArray.size(); i++ ) {
                            item.subItemsArray.get( i ).selected = true;
                        }
                    }
                }
                // The listener is called even when the tag was null, and in that case it receives
                // null.
                if ( mCheckListener != null )
                    mCheckListener.onCheckClickListener( item );

                // Redrawing rebinds the rows so that the checkboxes and the recomputed flags match
                // the model.
                notifyDataSetChanged();
            }
        } );

        // Only the first group shows the top margin view; the else branch hides it again on rows
        // recycled from position 0.
        if ( groupPosition == 0 ) {
            holder.margin.setVisibility( View.VISIBLE );
        } else {
            holder.margin.setVisibility( View.GONE );
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable ( int groupPosition, int childPosition ) {
        return true;
    }

    /**
     * Neither add method notifies the list, so the caller has to call notifyDataSetChanged
     * afterwards; addChild's groupId is an index into the group list.
     */
    public void addGroup ( JunkGroup group ) {
        mGroupCollection.add( group );
    }

    public void addChild ( JunkChild child, int groupId ) {
        mGroupCollection.get( groupId ).subItemsArray.add( child );
    }

    static class GroupHolder {
        @InjectView( R.id.cache_name ) TextView    name;
        @InjectView( R.id.cache_size ) TextView    size;
        @InjectView( R.id.cache_icon ) ImageView   icon;
        @InjectView( R.id.checkable ) RelativeLayout select;
        @InjectView( R.id.check ) CheckBox      checkBox;
        @InjectView( R.id.button_opener ) Button          opener;
        @InjectView( R.id.first_margin_view ) View margin;

        LinearLayout    background;

        public GroupHolder ( View view ) {
            ButterKnife.inject( this, view );
        }
    }

    static class ChildHolder {
        @InjectView ( R.id.cache_name ) TextView    name;
        @InjectView ( R.id.cache_size ) TextView    size;
        @InjectView ( R.id.cache_icon ) ImageView   icon;

        public ChildHolder ( View view ) {
            ButterKnife.inject( this, view );
        }
    }

    public interface OnCheckClickListener {
        void onCheckClickListener ( JunkGroup group );
    }

    public void setOnCheckClickListener ( OnCheckClickListener checkListener ){
        mCheckListener = checkListener;
    }

}
