/*
 * Holds the table and column names of the four tables as string constants, one holder class per
 * table. The SQL in DataBaseClass spells these names out itself, so a renamed table or column must
 * change in both places to stay in step.
 */
package com.CalvoNia.imagetopdfconvertor.DataBaseHalper;

import android.provider.BaseColumns;

public class GlobalVariables {
    public GlobalVariables() {}

    /**
     * BaseColumns adds the _ID and _COUNT names, but these tables key on their own columns such as
     * pdf_ID, or email here.
     */
    public static final class logInInfo implements BaseColumns {
        private logInInfo() {}

        public static final String TABLE = "logInInfo";
        public static final String EMAIL = "email";
        public static final String PASSWORD = "password";
    }
    public static final class pdflist implements BaseColumns {
        private pdflist() {}

        public static final String TABLE = "pdflist";
        public static final String ID = "pdf_ID";
        public static final String NAME = "pdfname";
        public static final String DATE = "pdfdate";
        public static final String EMAIL = "pdfemail";
    }
    public static final class PDF_Image implements BaseColumns {
        private PDF_Image() {}

        public static final String TABLE = "PDF_Image";
        public static final String ID="pi_ID";
        public static final String PDFNAME = "pdf_name";
        public static final String IMAGE = "pi_image";
        public static final String DATE = "pi_date";
        public static final String INDEX="pi_index";
    }
    public static final class Image_Quality implements BaseColumns {
        private Image_Quality() {}
        public static final String TABLE = "Image_Quality";
        public static final String ID="iq_ID";
        public static final String HEIGHT = "iq_height";
        public static final String WIDTH = "iq_width";
        public static final String QUALITY = "iq_quality";
    }

}
