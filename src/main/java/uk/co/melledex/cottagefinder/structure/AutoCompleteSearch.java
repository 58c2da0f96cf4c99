/*
 * Holds an autocomplete query string with its list of results, and tracks the query's first three
 * characters so callers can tell whether the current results still match the prefix that was
 * typed.
 */
package uk.co.melledex.cottagefinder.structure;

import java.util.LinkedList;

public class AutoCompleteSearch extends Structure {
    private String mHasDataSubString;
    private LinkedList<AutoCompleteResult> mResults = new LinkedList<AutoCompleteResult>();
    private String mQueryString = "";

    public AutoCompleteSearch () {
    }

    /**
     * Each result is copied into a new AutoCompleteResult; the query string and stored prefix stay
     * at their initial values in the copy.
     */
    public AutoCompleteSearch (AutoCompleteSearch clone) {
        super(clone);
        for ( AutoCompleteResult result : clone.getResults() ) {
            addResult( new AutoCompleteResult( result ) );
        }
    }

    @Override
    public Structure clone () {
        return new AutoCompleteSearch(this);
    }

    @Override
    public int getTypeSet () {
        return 0;
    }

    /**
     * Keeps the caller's list itself, so later addResult calls also change that list.
     */
    public AutoCompleteSearch setResults (LinkedList<AutoCompleteResult> results) {
        mResults = results;
        return this;
    }

    public AutoCompleteSearch addResult (AutoCompleteResult result) {
        mResults.add( result );
        return this;
    }

    public LinkedList<AutoCompleteResult> getResults () {
        return mResults;
    }

    public AutoCompleteSearch setQueryString (String queryString) {
        mQueryString = queryString;
        return this;
    }

    public String getQueryString () {
        return mQueryString;
    }

    // True unless the first three characters of the query changed since the last call
    public boolean hasNewData() {
        boolean has = true;
        // Null or shorter-than-three queries return true and leave the stored prefix alone. With
        // "lon": false, prefix stored; then "lond": true; then "man": false and "man" stored.
        if ( getQueryString() != null && 3 <= getQueryString().length() ) {
            String check = getQueryString().substring( 0, 3 );
            if ( mHasDataSubString == null || check.compareTo( mHasDataSubString ) != 0 ) {
                has = false;
                mHasDataSubString = check;
            }
        }
        return has;
    }

}
