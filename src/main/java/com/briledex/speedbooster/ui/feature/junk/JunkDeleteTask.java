/*
 * Deletes the junk groups the user has marked, in the background. A selected system-cache group
 * clears app caches through JunkUtils, and every other selected group has each of its listed paths
 * removed as a folder.
 */
package com.briledex.speedbooster.ui.feature.junk;

import android.content.Context;
import android.text.TextUtils;

import com.briledex.speedbooster.ui.feature.junk.model.JunkGroup;
import com.briledex.speedbooster.utils.JunkUtils;
import com.briledex.speedbooster.utils.ParallelsAsyncTask;

import java.io.File;
import java.util.ArrayList;

public class JunkDeleteTask extends ParallelsAsyncTask<Void, Void, Void> {

    private Context mContext;
    private ArrayList<JunkGroup> mGroups;

    public JunkDeleteTask ( Context context, ArrayList<JunkGroup> groups ) {
        mContext = context;
        mGroups = groups;
    }

    @Override
    protected Void doInBackground ( Void... params ) {
        // A null list deletes nothing, and groups with selected false are skipped, so the selected
        // flags alone decide what goes.
        if ( mGroups != null )
            for ( JunkGroup junkGroup : mGroups ) {
                if ( junkGroup.selected ) {
                    if ( junkGroup.systemCache )
                        deleteSystemCache();
                    else {
                        deleteCacheFolder( junkGroup );
                    }
                }
            }
        return null;
    }

    private void deleteSystemCache () {
        JunkUtils.deleteAppCache( mContext );
    }

    private void deleteCacheFolder ( JunkGroup junkGroup ) {
        // Paths come from subDummyArray, not subItemsArray, and entries whose path is null or
        // empty are skipped.
        for ( int i = 0; i < junkGroup.subDummyArray.size(); i++ ) {
            if ( !TextUtils.isEmpty( junkGroup.subDummyArray.get( i ).absolutePath ) ) {
                File file = new File( junkGroup.subDummyArray.get( i ).absolutePath );
                JunkUtils.deleteCacheFolder( file );
            }
        }
    }
}
