/*
 * Shows a TimePickerDialog starting at the hour and minute in its arguments. On confirmation it
 * sends the chosen time to a Handler as a Message whose data bundle holds "set_hour" and
 * "set_minute". The 12- or 24-hour display follows the device setting.
 */
package com.briledex.speedbooster.ui.feature.settings;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

/**
 * Time picker for the memory reminder. It opens at the arguments "set_hour"/"set_minute"; the
 * chosen time goes back to the handler as a message whose data holds the same two keys.
 */
public class TimePickerDialogFragment extends DialogFragment implements
        TimePickerDialog.OnTimeSetListener {

    /**
     * Given through the one-argument constructor; stays null when the fragment was rebuilt through
     * the empty constructor.
     */
    private Handler mHandler;

    /** Used when Android rebuilds the dialog; the time then goes to the rebuilt screen's handler. */
    public TimePickerDialogFragment() {
    }

    public TimePickerDialogFragment(Handler handler) {
        mHandler = handler;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle b = getArguments();
        return new TimePickerDialog(getActivity(), this, b.getInt("set_hour"),
                b.getInt("set_minute"), DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Bundle b = new Bundle();
        b.putInt("set_hour", hourOfDay);
        b.putInt("set_minute", minute);
        // After a rebuild the field is null, so the handler is taken from the activity, which must
        // then be a SettingsActivity.
        if (mHandler == null) {
            mHandler = ((SettingsActivity) getActivity()).handler;
        }
        // The message keeps its default what value, so the receiver can tell it apart only by its
        // data.
        Message msg = mHandler.obtainMessage();
        msg.setData(b);
        mHandler.sendMessage(msg);
    }
}
