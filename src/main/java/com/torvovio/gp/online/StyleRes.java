/*
 * Re-exposes four styleable attribute arrays of the app's generated R class under one holder. Both
 * classes have private constructors, so neither is ever instantiated.
 */
package com.torvovio.gp.online;

import com.torvovio.gp.vn.R;

/**
 * The app's own styleable arrays. Views read them by position, so the attributes in
 * res/values/attrs.xml are declared in that order (aapt numbers them in declaration order and
 * sorts each array by number).
 */
public final class StyleRes {

    private StyleRes() {
    }

    public static final class styleable {
        /**
         * The fields refer to the same arrays as R.styleable, so the matching R.styleable index
         * constants apply to them unchanged.
         */
        public static final int[] SwitchView = R.styleable.SwitchView;
        public static final int[] TitleBar = R.styleable.TitleBar;
        public static final int[] CircularProgressView = R.styleable.CircularProgressView;
        public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;

        private styleable() {
        }
    }
}
