/*
 * Turns a throwable into a JSON crash or exception report and posts it to Config.REPORT_SCRIPT off
 * the calling thread. send() starts a new thread that calls run(), which builds an
 * ExceptionParcel, serialises it with Gson into the "data" parameter and posts it. Any failure
 * while building or posting is logged and swallowed, so the reporting thread does not throw.
 */
package uk.co.melledex.android.utilites.reporter;

import android.content.pm.PackageInfo;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import uk.co.melledex.android.utilites.application.ApplicationWrapper;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.android.utilites.parcels.ExceptionParcel;
import uk.co.melledex.android.utilites.settings.Config;
import uk.co.melledex.android.utilites.tcpip.HTTP;

public abstract class Report implements Runnable {

    protected Throwable mException;
    protected PackageInfo mPackageInfo;
    protected String mReportType;

    public Report(Throwable exception, String reportType) {
        this.mException = exception;
        // Captured at construction; if ApplicationWrapper has not filled it yet, the application
        // fields of the parcel keep their defaults.
        this.mPackageInfo = ApplicationWrapper.PACKAGE_INFO;
        this.mReportType = reportType;
    }

    /**
     * Each call starts a fresh thread, so calling send twice posts two reports.
     */
    public void send() {
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        try {
            Gson gson = new Gson();
            Map<String, Object> params = new HashMap<String, Object>();
            ExceptionParcel exception = buildException();
            // The whole parcel travels as one JSON string under the single key "data".
            params.put("data", gson.toJson(exception));
            HTTP.POST(Config.REPORT_SCRIPT, null, params, null);
        } catch (Exception exception) {
            Logging.SILENT_EXCEPTION(this, "run", exception);
        }
    }

    public ExceptionParcel buildException(){

        ExceptionParcel parcel = new ExceptionParcel();
        parcel.mReportType = mReportType;
        parcel.mEnvironment = Config.ENVIRONMENT;
        parcel.mLocalizedMessage = mException.getLocalizedMessage();
        parcel.mToString = mException.toString();
        parcel.mMessage = mException.getMessage();

        parcel.mModel = android.os.Build.MODEL;
        parcel.mBrand = android.os.Build.BRAND;
        parcel.mDevice = android.os.Build.DEVICE;
        parcel.mHardware = android.os.Build.HARDWARE;
        parcel.mHost = android.os.Build.HOST;
        parcel.mManufacturer = android.os.Build.MANUFACTURER;
        parcel.mID = android.os.Build.ID;
        parcel.mCodename = android.os.Build.VERSION.CODENAME;
        parcel.mVersion = android.os.Build.VERSION.SDK_INT;

        // Without package info, the name and version stay null and the code stays 0.
        if (mPackageInfo != null) {
            parcel.mApplicationName = mPackageInfo.packageName;
            parcel.mApplicationCode = mPackageInfo.versionCode;
            parcel.mApplicationVersion = mPackageInfo.versionName;
        }

        // Each frame becomes "Class.method(File:line)", for example "com.x.Foo.bar(Foo.java:42)".
        for (StackTraceElement trace : mException.getStackTrace()){
            parcel.mStack.add(trace.getClassName() + "." + trace.getMethodName() + "(" + trace.getFileName() + ":" + trace.getLineNumber() + ")");
        }

        return parcel;
    }

}
