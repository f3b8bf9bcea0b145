/*
 * Month and weekday labels that line up with Calendar's own numbering, plus three callback
 * interfaces that let a list hand PDF download or open requests back to the screen that hosts it.
 */
package com.norrera.appjemaah;

import com.norrera.appjemaah.models.AJPlanKhemah;

/**
 * Names shared by the screens.
 */
public class AJConstants {

    /** indexed by Calendar.MONTH (0 = January) */
    public static final String[] monthShort = {"Jan", "Feb", "Mac", "Apr", "Mei", "Jun", "Jul", "Ogo", "Sep", "Okt", "Nov", "Dis"};

    /** indexed by Calendar.DAY_OF_WEEK (1 = Sunday) */
    public static final String[] day = {"", "Ahad", "Isnin", "Selasa", "Rabu", "Khamis", "Jumaat", "Sabtu"};

    public interface DownloadPdfListener {
        void downloadPdf();
    }

    public interface DownloadPdfAktivitiListener {
        void downloadPdfAktiviti(String tempat, String sektor);
    }

    /**
     * ListKhemahCategoryAdapter passes ext with its leading dot, e.g. ".pdf".
     */
    public interface OpenPdfListener {
        void openPdf(String ext, AJPlanKhemah planKhemah);
    }
}
