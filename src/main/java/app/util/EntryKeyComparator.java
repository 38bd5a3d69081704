/*
 * Orders map entries by their keys' natural ordering for DeviceInfo.sortEntries, so the keys must
 * be Comparable with each other.
 */
package app.util;

import java.util.Comparator;
import java.util.Map;

final class EntryKeyComparator implements Comparator{


	@Override
	@SuppressWarnings("unchecked")
	public int compare(Object arg0, Object arg1) {
		Object key1 = ((Map.Entry)arg0).getKey();
		Object key2 = ((Map.Entry)arg1).getKey();
		return ((Comparable)key1).compareTo(key2);
	}
	
}
