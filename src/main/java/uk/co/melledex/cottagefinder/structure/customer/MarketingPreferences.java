/*
 * Holds three contact opt-in flags: postal, email and SMS. Each flag can be set from a boolean,
 * from an int where only 1 means true, or from a string converted by the inherited getBoolean. The
 * map constructor reads the flags from API keys with "0" as the default argument. A copy
 * constructor and a covariant clone let callers duplicate preferences without casting.
 */
package uk.co.melledex.cottagefinder.structure.customer;

import java.util.AbstractMap;

import uk.co.melledex.cottagefinder.structure.Structure;

/**
 * Holds the users marketing preferences
 * 
 *
 */
public class MarketingPreferences extends Structure {
	
	private boolean mPostal;
	
	private boolean mEmail;
	
	private boolean mSMS;
	
	public MarketingPreferences() {
		
	}
	
	public MarketingPreferences(MarketingPreferences mp) {
		super(mp);
		
		this.setPostal(mp.getPostal());
		this.setEmail(mp.getEmail());
		this.setSMS(mp.getSMS());
	}
	
	/**
	 * The SMS flag comes from the "text" key, not "sms".
	 */
	public MarketingPreferences(AbstractMap<String, Object> map) {
		this.setPostal(getMap(map,new String[] { "postal" },"0",0xF1));
		this.setEmail(getMap(map,new String[] { "email" },"0",0xF1));
		this.setSMS(getMap(map,new String[] { "text" },"0",0xF1));
	}
	
	@Override
	public MarketingPreferences clone() {
		return new MarketingPreferences(this);
	}
	
	@Override
	public int getTypeSet() {
		return 0x0;
	}
	
	//================================================================
	// Postal
	//================================================================
	
	public MarketingPreferences setPostal(boolean postal) {
		mPostal = postal;
		return this;
	}
	
	public MarketingPreferences setPostal(String postal) {
		// A null string leaves the flag as it was; any other string is converted by the inherited
		// getBoolean.
		return postal != null ? setPostal(getBoolean(postal)) : this;
	}
	
	public MarketingPreferences setPostal(int postal) {
		// Only 1 gives true; for example 2 or -1 give false. The email and SMS int setters follow
		// the same rule.
		return setPostal(1 == postal);
	}
	
	public boolean getPostal() {
		return mPostal;
	}
	
	
	//================================================================
	// Email
	//================================================================
	
	public MarketingPreferences setEmail(boolean email) {
		mEmail = email;
		return this;
	}
	
	public MarketingPreferences setEmail(String email) {
		return email != null ? setEmail(getBoolean(email)) : this;
	}
	
	public MarketingPreferences setEmail(int email) {
		return setEmail(1 == email);
	}
	
	public boolean getEmail() {
		return mEmail;
	}
	
	//================================================================
	// SMS
	//================================================================
	
	public MarketingPreferences setSMS(boolean sms) {
		mSMS = sms;
		return this;
	}
	
	public MarketingPreferences setSMS(String sms) {
		return sms != null ? setSMS(getBoolean(sms)) : this;
	}
	
	public MarketingPreferences setSMS(int sms) {
		return setSMS(1 == sms);
	}
	
	public boolean getSMS() {
		return mSMS;
	}
	
}
