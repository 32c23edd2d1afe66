package com.briledex.speedbooster.ui.control;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

/**
 * Describes a tab backed by a Fragment class, its arguments and its title.
 */
public class FragmentTab implements Parcelable {

	/**
	 * Fragment class implementation to be managed
	 */
	public Class<? extends Fragment> fragment;

	/**
	 * Arguments set in Bundle format for the Fragment
	 */
	public Bundle args;

	/**
	 * String resource reference for the tab title to be shown
	 */
	public int titleResId;

    /**
     * Set only by the String constructor; the other constructors leave it null and use titleResId
     * instead.
     */
    public String title;

	/**
	 * FragmentTab constructor
	 * 
	 * @param fragment the Fragment class to be created
	 */
	public FragmentTab(Class<? extends Fragment> fragment, Bundle args) {
		// A titleResId of 0 means no title resource, and title stays null.
		this(fragment, args, 0);
	}

	/**
	 * FragmentTab constructor
	 * 
	 * @param fragment the Fragment class to be created
	 * @param args the Bundle arguments 
	 * @param titleResId reference of string resource to be used as title
	 */
	public FragmentTab(Class<? extends Fragment> fragment, Bundle args, int titleResId) {
		// Only the Fragment class is required; args may be null.
		if (fragment == null) throw new IllegalArgumentException("Cannot create FragmentTab without a Fragment class");
		
		this.fragment = fragment;
		this.args = args;
		this.titleResId = titleResId;
	}

    public FragmentTab(Class<? extends Fragment> fragment, Bundle args, String title) {
        if (fragment == null) throw new IllegalArgumentException("Cannot create FragmentTab without a Fragment class");

        this.fragment = fragment;
        this.args = args;
        this.title = title;
    }


    @Override
	public int describeContents() {
		// The parcel holds no file descriptors, so there are no special contents to report.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		// The write order here (class, bundle, int, string) must match the read order in the
		// Parcel constructor, or the fields are read back wrongly.
		dest.writeValue(fragment);
		dest.writeBundle(args);
		dest.writeInt(titleResId);
        dest.writeString(title);
	}


	public static final Parcelable.Creator<FragmentTab> CREATOR =
		       new Parcelable.Creator<FragmentTab>() {
		        public FragmentTab createFromParcel(Parcel in) {
		            return new FragmentTab(in);
		        }

		        public FragmentTab[] newArray(int size) {
		            return new FragmentTab[size];
		        }
		    };
		    
    @SuppressWarnings("unchecked")
	protected FragmentTab(Parcel in) {
    	// Reads the fields in the same order writeToParcel wrote them. The cast is unchecked
    	// because readValue returns Object.
    	fragment = (Class<? extends Fragment>) in.readValue(Class.class.getClassLoader());
		args = in.readBundle();
		titleResId = in.readInt();
        title = in.readString();
    }
}
