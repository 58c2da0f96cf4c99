/*
 * Plain data holder for one report: application identity, report type, environment, exception
 * text, stack frames and device build fields. Report fills it in and Gson serialises the public
 * fields by their names.
 */
package uk.co.melledex.android.utilites.parcels;

import java.util.LinkedList;

/**
 * Used for parcelling up exception information before transmission.
 */
public class ExceptionParcel {

    public int mApplicationCode;
    public String mApplicationVersion;
    public String mApplicationName;
    public String mReportType;
    public String mEnvironment;
    public String mToString;
    public String mMessage;
    public String mLocalizedMessage;
    /**
     * Starts empty, so buildException only appends, one string per stack frame.
     */
    public LinkedList<String> mStack = new LinkedList<String>();

    public String mModel;
    public String mBrand;
    public String mDevice;
    public String mHardware;
    public String mHost;
    public String mManufacturer;
    public String mID;
    public String mCodename;
    public int mVersion;

}
