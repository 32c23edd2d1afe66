/*
 * Builds an AlertDialog list from the "items" string list in the arguments and checks the entry at
 * "selected". Tapping an entry passes its index to the hosting activity and closes the dialog, so
 * the activity must implement SelectionListener and the arguments must hold both keys.
 */
package com.briledex.speedbooster.ui.feature.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;

/**
 * Single-choice list over the argument "items" with "selected" checked. A choice is handed to
 * the activity, which must be a SelectionListener, and closes the dialog.
 */
public class SingleChoiceDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ArrayList<String> items = getArguments().getStringArrayList("items");
        int selected = getArguments().getInt("selected");

        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(items.toArray(new String[items.size()]), selected,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((SelectionListener) getActivity()).selectItem(which);
                                // The dialog closes only after the activity has had the index;
                                // e.g. tapping the third entry sends 2 and then dismisses.
                                dismiss();
                            }
                        })
                .create();
    }
}
