/*
 * Stand-in for Google Play services maps (com.google.android.gms.maps), which needs the Play
 * services app: a plain map that keeps the markers and the camera it is given and shows them as
 * rows of its view; tapping a row is a marker click.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private OnMarkerClickListener mOnMarkerClickListener;
    private LatLng mCameraTarget;
    private float mCameraZoom;
    private LinearLayout mView;

    void setView(LinearLayout view) {
        mView = view;
        refresh();
    }

    public void clear() {
        mMarkers.clear();
        refresh();
    }

    /** There is no device location to show here. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        refresh();
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        mCameraTarget = update.mTarget;
        mCameraZoom = update.mZoom;
        refresh();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    private void refresh() {
        if (mView == null) {
            return;
        }
        mView.removeAllViews();
        TextView camera = new TextView(mView.getContext());
        camera.setText(mCameraTarget == null ? "Map" : String.format(java.util.Locale.UK, "Map at %.4f, %.4f, zoom %.0f",
                mCameraTarget.latitude, mCameraTarget.longitude, mCameraZoom));
        mView.addView(camera);
        for (final Marker marker : mMarkers) {
            TextView row = new TextView(mView.getContext());
            row.setText("\u25CF " + marker.getTitle());
            row.setPadding(0, 12, 0, 12);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMarkerClickListener != null) {
                        mOnMarkerClickListener.onMarkerClick(marker);
                    }
                }
            });
            mView.addView(row);
        }
    }
}
