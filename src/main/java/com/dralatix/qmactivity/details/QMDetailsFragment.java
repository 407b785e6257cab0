package com.dralatix.qmactivity.details;

import com.dralatix.qmactivity.QMFragment;

/**
 * Base of a fragment that shows a part of one object; the object's row id comes in the "ID" argument.
 */
public abstract class QMDetailsFragment extends QMFragment {
}
