/*
 * Shows the property held in PropertyCache on a full-screen Google map hosted in a child
 * SupportMapFragment. onActivityCreated calls setFragments, which finds or adds that child under
 * the tag MAP_FRAGMENT and drops any old map reference. onResume then fetches the GoogleMap once
 * and calls setMapMarkers, which draws the pin and hands off to showSelectedProperty to move the
 * camera. onDetach clears the support Fragment's child manager field by reflection.
 */
package uk.co.melledex.cottagefinder.fragments.property;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import uk.co.melledex.android.R;
import uk.co.melledex.android.utilites.logs.Logging;
import uk.co.melledex.cottagefinder.cache.PropertyCache;
import uk.co.melledex.cottagefinder.cache.PropertyListCache;
import uk.co.melledex.cottagefinder.structure.Property;
import uk.co.melledex.cottagefinder.wrappers.FragmentWrapper;

public class FullScreenMap extends FragmentWrapper {
	protected GoogleMap mGoogleMap;
	/**
	 * Keys are markers and values are list indices compared with PropertyListCache's index; while
	 * this is null, the info-window step is skipped.
	 */
	protected HashMap<Marker, Integer> mMarkerMap;
	protected SupportMapFragment mSupportMapFragment;
	
	@Override
	protected void setDefaultOptions() {
		setRetainInstance(true);
    	setHasOptionsMenu(true);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setFragments();
	}
	
	public static Fragment create() {
		return new FullScreenMap();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.__f__fullscreen_map, container, false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		try {
			// Fetches the map only once per map fragment. If the map fragment is not ready yet, the
			// field stays null and the next resume tries again.
			if (null != mSupportMapFragment && null == mGoogleMap) {
				mGoogleMap = mSupportMapFragment.getMap();
				setMapMarkers();
			}
		} catch (Exception err) {
			Logging.EXCEPTION(this, "onResume", err);
		}						
	}
	
	public void showSelectedProperty() {
		try {
			Property property = PropertyCache.instance().getData();
			LatLng position = new LatLng(property.getLatitude(), property.getLongitude());
			// If the map has not been fetched yet, mGoogleMap is null, the call throws, and the
			// catch below logs it, so the camera does not move.
			mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 10));
			
			if (null != mMarkerMap) {
				for (Map.Entry<Marker, Integer> mapPair : mMarkerMap.entrySet()) {				
					// The == unboxes the stored Integer, so values compare by number; only the
					// first match gets its info window opened.
					if (PropertyListCache.instance().getPropertyIndex() == mapPair.getValue()) {
						mapPair.getKey().showInfoWindow();
						break;
					}
				}
			}
		} catch (Exception err) {
			Logging.EXCEPTION(this, "showSelectedProperty", err);
		}

	}
	
	public void setMapMarkers() {
		if (null != mGoogleMap) {
			try {
				// Clearing first keeps repeated calls from stacking pins; only the single pin for
				// the cached property is added back.
				mGoogleMap.clear();
				mGoogleMap.setMyLocationEnabled(true);
					
				Property property = PropertyCache.instance().getData();
				
				LatLng position = new LatLng(property.getLatitude(), property.getLongitude());
				MarkerOptions marker = new MarkerOptions()
										.title(property.getName())
										.position(position)
										.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_pin));
	
				mGoogleMap.addMarker(marker);									
			} catch (Exception err) {
				Logging.EXCEPTION(this, "setMapMarkers", err);
			}
			// This call sits outside the try, so the camera still moves even when adding the pin
			// failed.
			showSelectedProperty();
		}
	}
	
	public void setFragments() {
		try {
			FragmentManager fragmentManager = this.getChildFragmentManager();
			// A retained instance gets a new map fragment with its new view, so the old map goes.
			mGoogleMap = null;
			
			mSupportMapFragment = (SupportMapFragment) fragmentManager.findFragmentByTag("MAP_FRAGMENT");
			if (null == mSupportMapFragment) {				
				mSupportMapFragment = SupportMapFragment.newInstance();
				fragmentManager.beginTransaction().replace(R.id.fullscreen_map, mSupportMapFragment, "MAP_FRAGMENT").commit();
			}		
		} catch (Exception err) {
			Logging.EXCEPTION(this, "setFragments", err);
		}
	}
	
	@Override  
	public void onDetach() {  
	    super.onDetach();  
	    try {  
	        // Nulls the support Fragment's private child manager after detach, so a later attach
	        // gets a fresh one; if the field is missing or inaccessible, the error is rethrown as
	        // a RuntimeException.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");  
	        childFragmentManager.setAccessible(true);  
	        childFragmentManager.set(this, null);  
	    } catch (NoSuchFieldException e) {  
	        throw new RuntimeException(e);  
	    } catch (IllegalAccessException e) {  
	        throw new RuntimeException(e);  
	    }  
	}  


}
