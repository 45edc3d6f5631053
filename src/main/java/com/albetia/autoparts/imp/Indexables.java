package com.albetia.autoparts.imp;

/**
 * This interface defines an generic contract for an object,
 * which can be indexed in a list.
 *
 */
public interface Indexables extends Comparable<Indexables>{
	/**
	 * Returns the display value of the object.
	 * 
	 * @return display value
	 */
	public String getIndexName();

	/**
	 * This method is used by indexer to calculate the index value of that
	 * display value.
	 * 
	 * @return Index Name.
	 */
	public String getIndex();

	/**
	 * Should return a unique ID for that object
	 *
	 * @return id
	 */
	public String getID();

}
