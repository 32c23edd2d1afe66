/*
 * Shows the log for one call type (incoming, outgoing or missed) in a multi-choice list and
 * deletes the rows the user marks. The App.OVER_FRAGMENTS argument picks the type. initType maps
 * it to a CallLog type, registers the mode and this fragment with the activity, and sets the
 * title. The loader then queries the call log for that type and fills the adapter with HistoryInfo
 * rows. Selection lives in each item's select flag and in the ListView's checked state; selectAll
 * and deselectAll set both.
 */
package com.briledex.speedbooster.ui.feature.call;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.model.HistoryConfig;
import com.briledex.speedbooster.model.HistoryInfo;
import com.briledex.speedbooster.utils.HistoryUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CallSmsDetailFragment extends Fragment {

    @InjectView(R.id.call_details_list)
    ListView mListView;
    @InjectView(R.id.image_no_history)
    ImageView mNoHistImage;
    @InjectView(R.id.text_no_history)
    TextView mNoHistText;
    @InjectView(R.id.call_details_title)
    TextView mTitle;

    /**
     * Cast in onCreate, so the host activity must be a CallSmsActivity.
     */
    private CallSmsActivity mActivity;
    private HistoryUtils mHistoryUtils;
    private boolean mSelectAll = false;
    /**
     * Holds the raw argument until initType maps it to a CallLog type; it is the loader's query
     * value.
     */
    private int mType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (CallSmsActivity) getActivity();
        // mSelectAll is still false here, so this puts the activity's button back to its
        // select-all label.
        mActivity.setSelectAll(mSelectAll);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_sms_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        mHistoryUtils = new HistoryUtils();
        // Must run after inject because it sets mTitle, and before initLoader because
        // onCreateLoader reads mType.
        initType();
        initListView();
        getLoaderManager().initLoader(R.id.id_call_log, null, mCallLogCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the loader with the fragment stops further call-log callbacks into this
        // fragment.
        getLoaderManager().destroyLoader(R.id.id_call_log);
    }

    @OnItemClick(R.id.call_details_list)
    void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        CallSmsDetailAdapter adapter = (CallSmsDetailAdapter) mListView.getAdapter();
        if (adapter.getItem(position).select) {
            adapter.getItem(position).select = false;
        } else {
            adapter.getItem(position).select = true;
        }
    }

    private void initType() {
        // getArguments must be non-null; a missing key reads as 0, which skips the mapping.
        mType = getArguments().getInt(App.OVER_FRAGMENTS);
        // An id other than the three call ids leaves mType as the raw value and registers no mode
        // with the activity.
        if (mType != 0) {
            switch (mType) {
                case HistoryConfig.ITEM_ID_CHAKUSHIN:
                    mType = CallLog.Calls.INCOMING_TYPE;
                    mActivity.changeCallMode(CallSmsActivity.CallMode.INCOMING, this);
                    mTitle.setText(getString(R.string.call_incoming_call));
                    break;
                case HistoryConfig.ITEM_ID_HASSHIN:
                    mType = CallLog.Calls.OUTGOING_TYPE;
                    mActivity.changeCallMode(CallSmsActivity.CallMode.OUTGOING, this);
                    mTitle.setText(getString(R.string.call_outgoing_call));
                    break;
                case HistoryConfig.ITEM_ID_FUZAI:
                    mType = CallLog.Calls.MISSED_TYPE;
                    mActivity.changeCallMode(CallSmsActivity.CallMode.MISSED, this);
                    mTitle.setText(getString(R.string.call_missed_call));
                    break;
            }
        }
    }

    private void initListView() {
        mListView.setItemsCanFocus(false);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setScrollingCacheEnabled(false);
        // The adapter starts with no data; onLoadFinished fills it through setData.
        CallSmsDetailAdapter adapter = new CallSmsDetailAdapter(getActivity(), null);
        mListView.setAdapter(adapter);
    }

    /**
     * The list is left as it is; only the empty-state views appear, and the clean button switches
     * to its back text.
     */
    private void setNoHistory() {
        mNoHistImage.setVisibility(View.VISIBLE);
        mNoHistText.setVisibility(View.VISIBLE);
        mActivity.setButtonText(false);
    }

    /**
     * Types other than the three call types give null, so the row shows no icon.
     */
    private Drawable getTypeIcon(int type) {
        Drawable drawable = null;
        switch (type) {
            case CallLog.Calls.INCOMING_TYPE:
                drawable = getResources().getDrawable(R.drawable.incall);
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                drawable = getResources().getDrawable(R.drawable.outcall);
                break;
            case CallLog.Calls.MISSED_TYPE:
                drawable = getResources().getDrawable(R.drawable.misscall);
                break;
        }
        return drawable;
    }

    private LoaderManager.LoaderCallbacks<Cursor> mCallLogCallback = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Selects only rows whose TYPE equals mType, passed as a text argument, in the call
            // log's default sort order.
            return new CursorLoader(
                    getActivity(),
                    CallLog.Calls.CONTENT_URI,
                    null,
                    CallLog.Calls.TYPE + "=?",
                    new String[]{
                            String.valueOf(mType)
                    },
                    CallLog.Calls.DEFAULT_SORT_ORDER);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor shows the empty state instead of filling the list. A rebuilt
            // view gets the same cursor again, read to its end, so reading starts at the first row.
            if (data != null && data.getCount() > 0) {
                ArrayList<HistoryInfo> callLogs = new ArrayList<HistoryInfo>();
                data.moveToPosition(-1);
                while (data.moveToNext()) {
                    HistoryInfo info = new HistoryInfo();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    // The DATE column holds epoch milliseconds, shown as year/month/day
                    // hour:minute in the default time zone.
                    Date dt = new Date(data.getLong(data.getColumnIndex("DATE")));
                    info.date = sdf.format(dt);
                    // name holds the phone number and id holds the CallLog type; callId keeps the
                    // provider's _ID for deletion.
                    info.name = data.getString(data.getColumnIndex(CallLog.Calls.NUMBER));
                    info.callId = data.getLong(data.getColumnIndex(CallLog.Calls._ID));
                    info.icon = getTypeIcon(mType);
                    info.id = mType;
                    callLogs.add(info);
                }
                CallSmsDetailAdapter adapter = (CallSmsDetailAdapter) mListView.getAdapter();
                adapter.setData(callLogs);
            } else {
                setNoHistory();
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    };

    /**
     * Sets every item's flag, then checks every list row. With no adapter or no items, it returns
     * before touching the list.
     */
    public void selectAll() {
        CallSmsDetailAdapter adapter = (CallSmsDetailAdapter) mListView.getAdapter();
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).select = true;
        }
        if (mListView == null || mListView.getCount() <= 0) {
            return;
        }
        for (int i = 0; i < mListView.getCount(); i++) {
            mListView.setItemChecked(i, true);
        }
    }

    /**
     * Clears the item flags and the list's checked state, in the same order as selectAll.
     */
    public void deselectAll() {
        CallSmsDetailAdapter adapter = (CallSmsDetailAdapter) mListView.getAdapter();
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).select = false;
        }
        if (mListView == null || mListView.getCount() <= 0) {
            return;
        }
        for (int i = 0; i < mListView.getCount(); i++) {
            mListView.setItemChecked(i, false);
        }
    }


    /**
     * Each item with its flag set is passed to a new HistoryUtils. The adapter is not refreshed
     * here; the activity pops the back stack afterwards when it has an entry.
     */
    public void deleteCallLog() {
        CallSmsDetailAdapter adapter = (CallSmsDetailAdapter) mListView.getAdapter();
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if(adapter.getItem(i).select) {
                HistoryUtils hm = new HistoryUtils();
                hm.deleteHistoryProcess(getActivity(), adapter.getItem(i), null);
            }
        }
    }
}
