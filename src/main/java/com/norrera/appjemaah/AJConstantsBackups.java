package com.norrera.appjemaah;

/**
 * Older names still used by the activity timeline.
 */
public class AJConstantsBackups {

    /** indexed by Calendar.MONTH (0 = January) */
    public static final String[] monthShort = AJConstants.monthShort;

    public interface ICheckChangeListener {
        void onItemChecked(int pos, boolean isChecked);
    }
}
