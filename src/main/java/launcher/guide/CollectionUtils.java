/*
 * Collection helpers that treat null as empty, plus a helper that removes duplicates from a list
 * in place.
 */
package launcher.guide;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * 集合处理工具
 */
public final class CollectionUtils {
	/**
	 * 判断一个集合是否为空
	 */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.size() < 1;
	}

	/**
	 * 获取一个集合的数量，集合为空时返回 0
	 */
	public static int size(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}

	/**
	 * 在一个List里面去除重复对象，不保证顺序
	 */
	public static <T> void removeDuplicates(List<T> arrayList) {
		// Duplicates are judged by equals and hashCode, and the list refills in HashSet iteration
		// order, so [b, a, b] may end as [a, b].
		HashSet<T> hashSet = new HashSet<T>(arrayList);
		arrayList.clear();
		arrayList.addAll(hashSet);
	}
}
