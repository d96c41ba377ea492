package cn.com.prinofen.codec.io;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listeners by key, several to a key, each once.
 */
public class ListenerMultiMap<K, V> {

	private final HashMap<K, List<V>> map;

	public ListenerMultiMap(int initialCapacity) {
		map = new HashMap<K, List<V>>(initialCapacity);
	}

	public synchronized void put(K key, V listener) {
		List<V> list = map.get(key);
		if (list == null) {
			list = new ArrayList<V>();
			map.put(key, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	/**
	 * The listeners of key, null when it has none.
	 */
	public synchronized List<V> get(K key) {
		List<V> list = map.get(key);
		return list == null ? null : new ArrayList<V>(list);
	}

	public synchronized boolean containsKey(K key) {
		return map.containsKey(key);
	}

	/**
	 * Drops every listener of key.
	 */
	public synchronized List<V> remove(K key) {
		return map.remove(key);
	}

	public synchronized void clear() {
		map.clear();
	}
}
