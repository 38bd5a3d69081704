/*
 * Keeps string pairs in insertion order: the list holds each key once, in the order it was first
 * added, and the Bundle holds the current value for each key.
 */
package com.ixrivik.log;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class KeyValueStore {

	//保存Bundle
	private Bundle values = new Bundle();

	//保存key
	private List keys = new ArrayList();

    //清空keys和Values
	public final void clear() {
        keys.clear();
        values.clear();
    }

	//移除keys和Values中的某一项
    private void removeAt(int index) {
        // Finds the key by position, then removes it by value from both stores; since keys stay
        // unique, only that entry goes.
        String s = (String)keys.get(index);
        values.remove(s);
        keys.remove(s);
    }

    //将另一个keystore中的数据导入本keystore
    private void putAll(KeyValueStore keystore)
    {
        for(int i = 0; i < keystore.size(); i++)
        {
            put(i < 0 || i >= keystore.keys.size() ? "" : ((String)keystore.keys.get(i)), 
            		keystore.values.getString((String)keystore.keys.get(i)));
        }

    }

    //增加key和Value
    public final void put(String key, String value) {
		// A repeated key keeps its original position and only its value is replaced, so keys never
		// holds duplicates.
		if (!(keys.contains(key))) {
			keys.add(key);
			values.putString(key, value);

		} else {
			values.putString(key, value);

		}

	}

    int size()
    {
        return keys.size();
    }

    String keyAt(int index)
    {
        // An out-of-range index gives "" instead of throwing, unlike valueAt.
        return index < 0 || index >= keys.size() ? "" : (String)keys.get(index);
    }

    //根据key得到Value
    public final String get(String key) {
		// Bundle.getString returns null for a key that was never put.
		return values.getString(key);
	}

    private void removeKey(String s)
    {
        keys.remove(s);
        values.remove(s);
    }

    private int indexOfKey(String key){
		if (keys.contains(key)) {
			return keys.indexOf(key);

		} else {
			return -1;
		}  
    }
    String valueAt(int index)
    {
    	// keys.get throws IndexOutOfBoundsException for an index outside 0..size()-1.
    	return this.get((String)keys.get(index));
    }

	}
