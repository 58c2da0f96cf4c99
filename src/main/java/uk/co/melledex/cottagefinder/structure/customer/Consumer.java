/*
 * Holds one customer's contact record: title, names, three telephone numbers, a three-line address
 * with town, county, postcode and country, two email addresses, and a MarketingPreferences object.
 * A Consumer can be built empty, from an int ID, by copying another Consumer, or from a
 * string-keyed map whose snake_case keys are read through the inherited getMap. Every setter
 * returns this, so calls can be chained. getFullName is the only method that derives a value; it
 * joins whichever of title, forename and surname are present.
 */
package uk.co.melledex.cottagefinder.structure.customer;

import java.util.AbstractMap;

import uk.co.melledex.cottagefinder.structure.Structure;
import uk.co.melledex.service.helpers.StringUtils;

public class Consumer extends Structure {
	
	/**
	 * Null until setMarketingPreferences is called; no constructor in this class assigns it.
	 */
	private MarketingPreferences mMarketingPreferences;
	
	private String mTitle;
	
	private String mForename;
	
	private String mSurname;
	
	private String mHomeTelephone;
	
	private String mWorkTelephone;
	
	private String mMobileTelephone;
	
	private String mAddressLine1;
	private String mAddressLine2;
	private String mAddressLine3;
	
	private String mTown;
	
	private String mPostcode;
	
	private String mCountry;
	
	private String mCountryISO;
	
	private String mCounty;
	
	private String mEmail1;
	private String mEmail2;
	
	public Consumer() {
		
	}
	
	public Consumer(Consumer consumer) {
		// The Structure copy constructor handles inherited state, then the contact fields are
		// copied one by one through the setters.
		super(consumer);
		
		setTitle(consumer.getTitle());
		setForename(consumer.getForename());
		setSurname(consumer.getSurname());
		setHomeTelephone(consumer.getHomeTelephone());
		setMobileTelephone(consumer.getMobileTelephone());
		setWorkTelephone(consumer.getWorkTelephone());
		setAddressLine1(consumer.getAddressLine1());
		setAddressLine2(consumer.getAddressLine2());
		setAddressLine3(consumer.getAddressLine3());
		setTown(consumer.getTown());
		setPostcode(consumer.getPostcode());
		setCountry(consumer.getCountry());
		setCountryISO(consumer.getCountryISO());
		setCounty(consumer.getCounty());
		setEmail1(consumer.getEmail1());
		setEmail2(consumer.getEmail2());
	}
	
	public Consumer(AbstractMap<String, Object> consumer) {
		// Each field comes from exactly one map key, and every call passes "" as the default
		// argument to getMap.
		setTitle(getMap(consumer,new String[] { "title" },"",0xF1));
		setForename(getMap(consumer,new String[] { "first_name" },"",0xF1));
		setSurname(getMap(consumer,new String[] { "last_name" },"",0xF1));
		setHomeTelephone(getMap(consumer,new String[] { "telephone_home" },"",0xF1));
		setMobileTelephone(getMap(consumer,new String[] { "telephone_mobile" },"",0xF1));
		setWorkTelephone(getMap(consumer,new String[] { "telephone_work" },"",0xF1));
		setAddressLine1(getMap(consumer,new String[] { "address_line_1" },"",0xF1));
		setAddressLine2(getMap(consumer,new String[] { "address_line_2" },"",0xF1));
		setAddressLine3(getMap(consumer,new String[] { "address_line_3" },"",0xF1));
		setTown(getMap(consumer,new String[] { "address_town" },"",0xF1));
		setPostcode(getMap(consumer,new String[] { "address_postcode" },"",0xF1));
		setCountry(getMap(consumer,new String[] { "address_country" },"",0xF1));
		setCountryISO(getMap(consumer,new String[] { "address_country_iso" },"",0xF1));
		setCounty(getMap(consumer,new String[] { "address_county" },"",0xF1));
		setEmail1(getMap(consumer,new String[] { "email_address_1" },"",0xF1));
		setEmail2(getMap(consumer,new String[] { "email_address_2" },"",0xF1));
	}
	
	/**
	 * Only the ID is set, so every contact field starts as null.
	 */
	public Consumer(int id) {
		super();
		
		setID(id);
	}
	
	//================================================================
	// Cloning
	//================================================================
	
	@Override
	public Structure clone() {
		// Cloning goes through the copy constructor, so any field added to this class must also be
		// copied there to survive a clone.
		return new Consumer(this);
	}
	
	@Override
	public int getTypeSet() {
		return 0x0;
	}
	
	//================================================================
	// Getters and setters
	//================================================================
	
	public Consumer setMarketingPreferences(MarketingPreferences mp) {
		mMarketingPreferences = mp;
		return this;
	}
	
	public MarketingPreferences getMarketingPreferences() {
		return mMarketingPreferences;
	}
	
	public String getTitle() {
		return mTitle;
	}
	
	public Consumer setTitle(String title) {
		mTitle = title;
		return this;
	}

	public String getForename() {
		return mForename;
	}

	public Consumer setForename(String forename) {
		mForename = forename;
		return this;
	}

	public String getSurname() {
		return mSurname;
	}

	public Consumer setSurname(String surname) {
		mSurname = surname;
		return this;
	}
	
	/**
	 * Each part is appended with a trailing space only when it is non-null and not empty according
	 * to StringUtils. For example, title "Mr", forename null and surname "Lee" give "Mr Lee " with
	 * a trailing space. When all three parts are missing the result is "", never null.
	 */
	public String getFullName(){
		StringBuilder consumerName = new StringBuilder();
		if(mTitle != null && !StringUtils.isStringEmpty(mTitle)) {
			consumerName.append(mTitle + " ");
		}
		if(mForename != null && !StringUtils.isStringEmpty(mForename)) {
			consumerName.append(mForename + " ");
		}
		if(mSurname != null && !StringUtils.isStringEmpty(mSurname)) {
			consumerName.append(mSurname + " ");
		}
		return consumerName.toString();
	}

	public String getHomeTelephone() {
		return mHomeTelephone;
	}

	public Consumer setHomeTelephone(String homeTelephone) {
		mHomeTelephone = homeTelephone;
		return this;
	}

	public String getWorkTelephone() {
		return mWorkTelephone;
	}

	public Consumer setWorkTelephone(String workTelephone) {
		mWorkTelephone = workTelephone;
		return this;
	}

	public String getMobileTelephone() {
		return mMobileTelephone;
	}

	public Consumer setMobileTelephone(String mobileTelephone) {
		mMobileTelephone = mobileTelephone;
		return this;
	}

	public String getAddressLine1() {
		return mAddressLine1;
	}

	public Consumer setAddressLine1(String addressLine1) {
		mAddressLine1 = addressLine1;
		return this;
	}

	public String getAddressLine2() {
		return mAddressLine2;
	}

	public Consumer setAddressLine2(String addressLine2) {
		mAddressLine2 = addressLine2;
		return this;
	}

	public String getAddressLine3() {
		return mAddressLine3;
	}

	public Consumer setAddressLine3(String addressLine3) {
		mAddressLine3 = addressLine3;
		return this;
	}

	public String getTown() {
		return mTown;
	}

	public Consumer setTown(String town) {
		mTown = town;
		return this;
	}

	public String getPostcode() {
		return mPostcode;
	}

	public Consumer setPostcode(String postcode) {
		mPostcode = postcode;
		return this;
	}

	public String getCountry() {
		return mCountry;
	}

	public Consumer setCountry(String country) {
		mCountry = country;
		return this;
	}
	
	public String getCountryISO() {
		return mCountryISO;
	}

	public Consumer setCountryISO(String countryISO) {
		mCountryISO = countryISO;
		return this;
	}

	public String getCounty() {
		return mCounty;
	}

	public Consumer setCounty(String county) {
		mCounty = county;
		return this;
	}

	public String getEmail1() {
		return mEmail1;
	}

	public Consumer setEmail1(String email1) {
		mEmail1 = email1;
		return this;
	}

	public String getEmail2() {
		return mEmail2;
	}

	public Consumer setEmail2(String email2) {
		mEmail2 = email2;
		return this;
	}
	
}
