/*
 * Shows history categories as a multi-choice list of title rows and category rows. Each item's
 * select flag holds the selection, and the ListView's check state is copied from it after every
 * tap and when the view is rebuilt. Call categories open a detail fragment through a back-stacked
 * replace. Popping that fragment recreates this view, and onViewCreated hands the activity's
 * buttons back to this fragment. selectAll, deselectAll and deleteCallHistory are called by the
 * activity and read or write the same select flags.
 */
package com.briledex.speedbooster.ui.feature.call;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.briledex.speedbooster.App;
import com.briledex.speedbooster.R;
import com.briledex.speedbooster.model.HistoryConfig;
import com.briledex.speedbooster.model.HistoryInfo;
import com.briledex.speedbooster.utils.HistoryUtils;
import com.briledex.speedbooster.utils.LogUtils;

import java.util.ArrayList;

/**
 * Lists the call, SMS and clipboard history categories under their section titles. A tap on a
 * call category opens its entries in CallSmsDetailFragment; a tap on any other category toggles
 * its selection. The activity's buttons act on this list while it is shown.
 */
public class CallSmsFragment extends ListFragment {

    private static final String TAG = LogUtils.makeLogTag(CallSmsFragment.class);

    private CallSmsActivity mActivity;
    private HistoryUtils mHistoryUtils;
    /**
     * Title and category rows in display order. The list is built once in onCreate and outlives
     * the views, so selections survive a trip to the detail fragment and back.
     */
    private ArrayList<HistoryInfo> mItems;

    public static CallSmsFragment newInstance() {
        return new CallSmsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (CallSmsActivity) getActivity();
        mHistoryUtils = new HistoryUtils();
        mItems = createItems();
    }

    /**
     * Runs again when a detail fragment is popped, so the buttons act on this list once more and
     * the rows show the selection kept in the items.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run on every view creation: the list becomes the activity's target again after a
        // detail fragment has been popped.
        mActivity.changeCallMode(CallSmsActivity.CallMode.ALL, this);
        ListView listView = getListView();
        // The check state the ListView keeps is rebuilt below from the items, because a recreated
        // view starts with no checks.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        setListAdapter(new CallSmsAdapter(getActivity(), mItems));
        for (int i = 0; i < mItems.size(); i++) {
            listView.setItemChecked(i, mItems.get(i).select);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        HistoryInfo item = mItems.get(position);
        // A call row does not change its flag, so the line below restores its previous check after
        // the list flipped it. A title row keeps select false and stays unchecked.
        if (item.categoryId == HistoryConfig.CATEGORY_ID_CALL) {
            // item.id picks which call category the detail fragment lists.
            openDetail(item.id);
        } else if (!item.isTitle) {
            item.select = !item.select;
        }
        // The list flips a row's check on every tap; keep it equal to the item's flag.
        l.setItemChecked(position, item.select);
    }

    public void selectAll() {
        setAllSelected(true);
    }

    public void deselectAll() {
        setAllSelected(false);
    }

    /**
     * Deletes the history of every selected category.
     */
    public void deleteCallHistory() {
        for (HistoryInfo item : mItems) {
            // Title rows are skipped. Tapping a call row never selects it, but setAllSelected
            // marks call rows too, so after selectAll their history is deleted as well.
            if (!item.isTitle && item.select) {
                mHistoryUtils.deleteHistoryProcess(getActivity(), item, null);
            }
        }
    }

    private void setAllSelected(boolean select) {
        ListView listView = getListView();
        for (int i = 0; i < mItems.size(); i++) {
            HistoryInfo item = mItems.get(i);
            if (!item.isTitle) {
                item.select = select;
                // The check is set together with the flag, so the view and the items agree without
                // a redraw of the adapter.
                listView.setItemChecked(i, select);
            }
        }
    }

    private void openDetail(int itemId) {
        Bundle args = new Bundle();
        args.putInt(App.OVER_FRAGMENTS, itemId);
        CallSmsDetailFragment fragment = new CallSmsDetailFragment();
        fragment.setArguments(args);
        // addToBackStack lets the back key pop the detail and recreate this list's view in place
        // of R.id.container.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Category rows carry only their item id (CallSmsAdapter labels them from it); call rows
     * also get their type icon.
     */
    private ArrayList<HistoryInfo> createItems() {
        ArrayList<HistoryInfo> items = new ArrayList<HistoryInfo>();
        items.add(createTitle(R.string.call_title_call));
        items.add(createItem(HistoryConfig.ITEM_ID_CHAKUSHIN, HistoryConfig.CATEGORY_ID_CALL, R.drawable.incall));
        items.add(createItem(HistoryConfig.ITEM_ID_HASSHIN, HistoryConfig.CATEGORY_ID_CALL, R.drawable.outcall));
        items.add(createItem(HistoryConfig.ITEM_ID_FUZAI, HistoryConfig.CATEGORY_ID_CALL, R.drawable.misscall));
        items.add(createTitle(R.string.call_title_sms));
        items.add(createItem(HistoryConfig.ITEM_ID_JYUSHIN_SMS, HistoryConfig.CATEGORY_ID_MAIL, 0));
        items.add(createItem(HistoryConfig.ITEM_ID_SOUSHIN_SMS, HistoryConfig.CATEGORY_ID_MAIL, 0));
        items.add(createItem(HistoryConfig.ITEM_ID_SHITAGAKI_SMS, HistoryConfig.CATEGORY_ID_MAIL, 0));
        items.add(createItem(HistoryConfig.ITEM_ID_FAIL_SMS, HistoryConfig.CATEGORY_ID_MAIL, 0));
        items.add(createTitle(R.string.call_title_other));
        items.add(createItem(HistoryConfig.ITEM_ID_CLIP_BOARD, HistoryConfig.CATEGORY_ID_WEB, 0));
        return items;
    }

    private HistoryInfo createTitle(int nameId) {
        HistoryInfo info = new HistoryInfo();
        info.isTitle = true;
        // A title row gets a display name but keeps the default id and category, so the category
        // checks above never match it.
        info.name = getString(nameId);
        return info;
    }

    private HistoryInfo createItem(int id, int categoryId, int iconId) {
        // The name stays null. An iconId of 0 means the row has no icon, as for the SMS and other
        // rows.
        HistoryInfo info = new HistoryInfo(id, categoryId, null, false);
        if (iconId != 0) {
            info.icon = getResources().getDrawable(iconId);
        }
        return info;
    }
}
