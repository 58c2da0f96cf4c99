/*
 * Base for screen renderers. It holds the host fragment, the view to fill and an inflater made
 * from the fragment's activity, and it leaves render to subclasses.
 */
package uk.co.melledex.cottagefinder.renders;

import android.view.LayoutInflater;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;

public abstract class Renderer {

	protected LayoutInflater mLayoutInflater;
	protected SherlockFragment mSherlockFragment;
	protected View mView;
	
	
	/**
	 * @param inSherlockFragment
	 * @param inView
	 */
	public Renderer(SherlockFragment inSherlockFragment, View inView) {
		super();
		
		mSherlockFragment = inSherlockFragment;
		mView = inView;
		
		
		
		// The inflater is created only when a fragment with an attached activity is given;
		// renderers built with null arguments get none.
		if (null != mSherlockFragment && null != mSherlockFragment.getActivity()) {
			mLayoutInflater = LayoutInflater.from(mSherlockFragment.getActivity());
		}
	}
	
	
	
	/**
	 * Renders the requested view
	 * 
	 * @throws Exception 
	 */
	abstract public void render() throws Exception;
}
