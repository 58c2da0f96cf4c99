/*
 * Holds the session state of a signed-in user: a token, an active flag and a list of entity IDs.
 * FavouritesGroup reads the active flag through LoginCache to decide whether remote calls are
 * made. destroy resets the same object to a signed-out state rather than discarding it.
 */
package uk.co.melledex.cottagefinder.structure.customer;

import java.util.LinkedList;
import java.util.List;

import uk.co.melledex.cottagefinder.structure.Structure;

/**
 * Holds the users login information
 *
 */
public class Login extends Structure {
	
	/**
	 * The users token
	 */
	private String mToken;
	
	/**
	 * Starts false, so a new Login counts as inactive until setActive(true) is called.
	 */
	private boolean mActive = false;
	
	private List<Integer> mEntities = new LinkedList<Integer>();
	
	public Login() {
		
	}
	
	public Login(Login login) {
		super(login);
		
		setToken(login.getToken());
		
		// The copy fills its own list ID by ID, so later changes to one Login's entities do not
		// show in the other.
		for(Integer entityID : login.getEntities()) {
			addEntity(entityID);
		}
	}
	
	
	@Override
	public Structure clone() {
		return new Login(this);
	}
	
	@Override
	public int getTypeSet() {
		return 0x0;
	}
	
	//================================================================
	// Getters and setters
	//================================================================
	
	/**
	 * Store the users token
	 * 
	 * @param token
	 * @return
	 */
	public Login setToken(String token) {
		mToken = token;
		return this;
	}
	
	/**
	 * Retrieve the users token
	 * 
	 * @return
	 */
	public String getToken() {
		return mToken;
	}
	
	public Login setActive(boolean active) {
		mActive = active;
		return this;
	}
	
	public boolean getActive() {
		return mActive;
	}
	
	/**
	 * Returns the live list; changing it changes this Login.
	 */
	public List<Integer> getEntities() {
		return mEntities;
	}
	
	public Login addEntity(int entityID) {
		mEntities.add(entityID);
		return this;
	}
	
	@Override
	public void destroy() {
		// Resets to a signed-out state: inactive, no token, inherited ID and updated time set to
		// 0, and entities emptied. The instance stays usable afterwards.
		mActive = false;
		mToken = null;
		mID = 0;
		mUpdated = 0;
		
		mEntities.clear();
	}
	
}
