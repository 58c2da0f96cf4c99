/*
 * Holds one customer's login details: a username, a password kept only in encrypted form, and a
 * login type that defaults to LOGIN_USER. Setting a non-null username also stores it in the saved
 * preferences cache under AUTH_EMAIL. The password is encrypted when set and decrypted on every
 * get, and destroy clears both after the superclass teardown.
 */
package uk.co.melledex.cottagefinder.structure.customer;

import uk.co.melledex.cottagefinder.cache.SavedPreferencesCache;
import uk.co.melledex.cottagefinder.structure.Structure;
import uk.co.melledex.service.helpers.Cryptography;

public class Authentication extends Structure
{
	public static final String AUTH_EMAIL  = "AUTHENTICATION_EMAIL";
	
	public static final int   LOGIN_USER           = 1;
	public static final int   LOGIN_MOBILE         = 2;
	public static final int   LOGIN_FACEBOOK       = 3;

	private String            mUsername   = null;
	private String            mPassword   = null;
	private int               mLoginType  = LOGIN_USER;
	
	@Override
	public Structure clone()
	{
		// The clone is a new empty instance, so it carries no username, password or login type
		// from this one.
		return new Authentication();
	}

	@Override
	public int getTypeSet()
	{
		return 0;
	}
	
	public Authentication setUsername(final String username)
	{
		mUsername = username;
		
		if(username != null)
		{
			SavedPreferencesCache.instance().putString(AUTH_EMAIL, username);
		}
		
		return this;
	}
	
	public String getUsername()
	{
		return mUsername;
	}
	
	public Authentication setPassword(final String password)
	{
		if(password != null)
		{
			mPassword = Cryptography.encrypt(password);
		}
		else
		{
			mPassword = null;
		}
		
		return this;
	}
	
	public String getPassword()
	{
		return mPassword != null ? Cryptography.decrypt(mPassword) : null;
	}
	
	public Authentication setLoginType(final int type)
	{
		mLoginType = type;
		
		return this;
	}
	
	public int getLoginType()
	{
		return mLoginType;
	}
	
	@Override
	public void destroy()
	{
		super.destroy();
		
		mPassword = null;
		mUsername = null;
	}

}
