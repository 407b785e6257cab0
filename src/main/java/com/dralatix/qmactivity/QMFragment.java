package com.dralatix.qmactivity;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public abstract class QMFragment extends Fragment {
}
