// Stand-in for the MoPub SDK's view binder: the row layout of a native ad and the ids of its parts.
package com.mopub.nativeads;

/**
 * Only the layout, main image, icon, title and text ids are bound here; MoPub's ViewBinder also
 * binds a call-to-action view and extra named views.
 */
public class ViewBinder {

    final int layoutId;
    final int mainImageId;
    final int iconImageId;
    final int titleId;
    final int textId;

    private ViewBinder(Builder builder) {
        layoutId = builder.mLayoutId;
        mainImageId = builder.mMainImageId;
        iconImageId = builder.mIconImageId;
        titleId = builder.mTitleId;
        textId = builder.mTextId;
    }

    public static class Builder {
        private final int mLayoutId;
        private int mMainImageId;
        private int mIconImageId;
        private int mTitleId;
        private int mTextId;

        public Builder(int layoutId) {
            mLayoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            mMainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            mIconImageId = id;
            return this;
        }

        public Builder titleId(int id) {
            mTitleId = id;
            return this;
        }

        public Builder textId(int id) {
            mTextId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
