/*
 * Collects junk groups in the background. JunkUtils.loadPathFiles gathers paths starting from the
 * external storage root, with an empty array as its second argument. JunkUtils.getGroupItems then
 * builds the groups from those paths and the system cache map passed to the constructor, and those
 * groups become the task's result.
 */
package com.briledex.speedbooster.ui.feature.junk;

import android.content.Context;
import android.os.Environment;

import com.briledex.speedbooster.ui.feature.junk.model.JunkChild;
import com.briledex.speedbooster.ui.feature.junk.model.JunkGroup;
import com.briledex.speedbooster.utils.JunkUtils;
import com.briledex.speedbooster.utils.ParallelsAsyncTask;

import java.util.List;
import java.util.Map;

public class JunkFileTask extends ParallelsAsyncTask<Void, Void, List<JunkGroup>> {

    private Map<String, JunkChild> mSysCaches;
    private Context mContext;

    public JunkFileTask ( Context context, Map<String, JunkChild> sysCaches ) {
        mContext = context;
        mSysCaches = sysCaches;
    }

    @Override
    protected List<JunkGroup> doInBackground ( Void... params ) {

        String[] paths = JunkUtils.loadPathFiles( Environment.getExternalStorageDirectory().toString(), new String[0] );
        return JunkUtils.getGroupItems( mContext, paths, mSysCaches );
    }
}
