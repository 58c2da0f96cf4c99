/*
 * Memoises typefaces, drawables and map marker descriptors in one lazily created instance, with a
 * separate Hashtable for each kind. Each getter checks its table; on a miss it builds the value
 * and stores it, and on a hit it returns the stored one, so each asset path or resource id is
 * built once.
 */
package uk.co.melledex.cottagefinder.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.Hashtable;


public class AssetCache extends Cache<Object> {

	private static AssetCache mAssetCache;
	
	/**
	 * Keyed by asset path; Hashtable rejects null keys, so a null path throws NullPointerException
	 * at containsKey.
	 */
	private final Hashtable<String, Typeface> mTypefaceCache = new Hashtable<String, Typeface>();
	private final Hashtable<Integer, Drawable> mDrawableCache = new Hashtable<Integer, Drawable>();
	private final Hashtable<Integer, BitmapDescriptor> mBitmapDescriptorCache = new Hashtable<Integer, BitmapDescriptor>();
	
	/**
	 * Synchronized so concurrent first calls build only one instance.
	 */
	public static synchronized AssetCache instance() {
		if(mAssetCache == null) {
			mAssetCache = new AssetCache();
		}
		return mAssetCache;
	}
	
	protected AssetCache() {
	}
	
	public Typeface getTypeFace(AssetManager manager, String path) throws Exception {
        Typeface typeface;
        if(!mTypefaceCache.containsKey(path)) {
            typeface = Typeface.createFromAsset(manager, path);
            mTypefaceCache.put(path, typeface);
        }else {
            typeface = mTypefaceCache.get(path);
        }
        return typeface;
    }
	
	@SuppressWarnings("deprecation")
	public Drawable getDrawable(Context context, int identifier) throws Exception {
        Drawable drawable;
        if(!mDrawableCache.containsKey(identifier)) {
            // getDrawable(int) is the deprecated single-argument form, hence the suppression on
            // the method; every later caller gets this same Drawable object.
            drawable = context.getResources().getDrawable(identifier);
            mDrawableCache.put(identifier, drawable);
        }else {
        	drawable = mDrawableCache.get(identifier);
        }
        return drawable;
    }
	
	public BitmapDescriptor getBitmapDescriptor(int identifier) throws Exception {
		BitmapDescriptor bitmapDescriptor;
		if(!mBitmapDescriptorCache.containsKey(identifier)) {
			bitmapDescriptor = BitmapDescriptorFactory.fromResource(identifier);
			mBitmapDescriptorCache.put(identifier, bitmapDescriptor);
		}else {
			bitmapDescriptor = mBitmapDescriptorCache.get(identifier);
		}
		return bitmapDescriptor;
	}

	@Override
	public void clear() {
		// Empties the typeface and drawable tables only; init does nothing and every load method
		// reports false.
		mTypefaceCache.clear();
		mDrawableCache.clear();
	}

	@Override
	public void init() {
	}

	@Override
	public boolean loadFromService() {
		return false;
	}

	@Override
	public boolean loadFromDatabase() {
		return false;
	}

	@Override
	public boolean loadFromSavedPreferences() {
		return false;
	}
}
