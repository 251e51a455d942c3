/*
 * Keeps a search history for each key in KvStore as one string, newest first, with each entry
 * followed by "&#". pushHistory moves or inserts a keyword at the front and trims the list to ten
 * entries. getHistory splits the string back into a list, and clearHistory removes the key.
 */
package com.norrerex.app.servicelinks;

import android.text.TextUtils;

import com.raldevan.base.app.util.KvStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索历史记录的存取。
 *
 * 元素之间用 "&#" 分隔。
 */
public class SearchHistory {

    /**
     * 把关键字存入指定 key 下的搜索记录，放在最前面
     */
    public static void pushHistory(String key, String searchKeyword) {
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        String searchHistory = KvStore.getInstance().getString(key, "");
        // split drops trailing empty strings, so the closing separator adds no entry. An empty
        // stored value still yields one empty string, so the list has at least one element. For
        // example, pushing "a" to a fresh key stores "a&#&#", which getHistory reads back as [a].
        String[] split = searchHistory.split("&#");
        List<String> list = new ArrayList<>(Arrays.asList(split));

        if (list.size() > 0) {
            // 先去重，再把当前关键字放到最前面，最多保留 10 条
            boolean isContain = false;
            int del = 0;
            // Only the first match is removed. Every push removes an existing copy before
            // inserting, so duplicates do not build up.
            for (int i = 0; i < list.size(); i++) {
                if (searchKeyword.equals(list.get(i))) {
                    isContain = true;
                    del = i;
                    break;
                }
            }
            if (isContain) {
                list.remove(del);
            }

            list.add(0, searchKeyword);
            // Removing one entry is enough because each push adds at most one. Ten stored entries
            // plus a new keyword make eleven, and the oldest is dropped.
            if (list.size() > 10) {
                list.remove(list.size() - 1);
            }
            StringBuilder historyString = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                historyString.append(list.get(i) + "&#");
            }
            KvStore.getInstance().putString(key, historyString.toString());
        } else {
            // 没有历史记录时直接写入关键字
            KvStore.getInstance().putString(key, searchKeyword + "&#");
        }
    }

    public static List<String> getHistory(String key) {
        String searchHistory = KvStore.getInstance().getString(key, "");
        String[] split = searchHistory.split("&#");
        List<String> list = new ArrayList<>(Arrays.asList(split));
        // split 一个空串会得到长度为 1 的数组, 需要清理掉
        if (list.size() == 1 && list.get(0).equals("")) {
            list.clear();
        }
        return list;
    }

    public static void clearHistory(String key) {
        KvStore.getInstance().removeKey(key);
    }
}
