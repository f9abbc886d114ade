/*
 * Builds alphabetically indexed contact lists for friends and group members, grouping each entry
 * under the first letter of its pinyin form and putting any other first character under "#". The
 * code produces two shapes. One is string arrays in which single-letter headers are sorted among
 * the pinyin names; sortFriendList and sortNameList map those back to Friend objects. The other is
 * bean lists in which a header row marked isIndex "1" is followed by its entries marked "0". The
 * index builders write the computed pinyin name onto the passed objects, the list methods remove
 * matched entries from the passed list, and the Index2 methods sort it in place.
 */
package com.obbemex.tusf.utils.pinyin;

import com.obbemex.tusf.message.bean.Friend;
import com.obbemex.tusf.message.bean.GroupDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class SortUtil {

    /**
     * 作用是返回过滤后的结果集的排序地址表记
     *
     * @param srcNames 查询结果集的pinyin组
     * @param list     原表单
     * @return 过滤排序后的表
     */
    public static List<Friend> sortFriendList(String[] srcNames, List<Friend> list) {
        List<Friend> newList = new ArrayList<>();
        for (int i = 0; i < srcNames.length; i++) {
            // A string of exactly one character is taken as a header and becomes a bare Friend row
            // carrying only that letter as its name; for input L, lisi the result is a header row
            // L followed by the friend whose pinyin name is lisi.
            if (srcNames[i].length() != 1) {
                for (int j = 0; j < list.size(); j++) {
                    // Matching is exact and case-sensitive against the full pinyin name that
                    // sortFriendIndex stored, so that method must have run on the same objects
                    // first.
                    if (srcNames[i].equals(list.get(j).getPinyinName())) {
                        newList.add(list.get(j));
                        // The matched friend is removed from the caller's list, which shortens it
                        // and stops a later string from matching that friend again.
                        list.remove(j);
                    }
                }
            } else {
                Friend letterRow = new Friend();
                letterRow.setFriend_name(srcNames[i]);
                newList.add(letterRow);
            }
        }
        return newList;
    }

    /**
     * 返回排序后的名称数组（含索引字母）与索引字母数组
     *
     * @param friends 要排序的原表
     * @return 格式化好排序的表, 将拼音名称存入
     */
    public static ArrayList<String[]> sortFriendIndex(List<Friend> friends) {
        // TreeSet keeps one copy of each header letter in natural order; a first character that is
        // not an ASCII letter, such as a digit or symbol, is grouped under "#".
        TreeSet<String> set = new TreeSet<>();
        ArrayList<String[]> arrayList = new ArrayList<>();
        for (Friend friend : friends) {
            // substring(0, 1) requires the header string for every name to be non-empty.
            String index = StringHelper.getPinYinHeaderChar(friend.getFriend_name()).substring(0, 1);
            String reg = "[a-zA-Z]";
            boolean isCract = index.matches(reg);
            if (isCract) {
                set.add(index);
            } else {
                set.add("#");
            }
        }
        // There is one slot per header plus one per friend: headers fill the front, and pinyin
        // names are copied in after them at offset set.size().
        String[] names = new String[friends.size() + set.size()];//拼音名称
        int i = 0;
        for (String string : set) {
            names[i] = string;
            i++;
        }
        String[] pinYinNames = new String[friends.size()];//拼音名称
        for (int j = 0; j < friends.size(); j++) {
            // Stores the full pinyin form on each friend, which sortFriendList later matches
            // against.
            friends.get(j).setPinyinName(StringHelper.getPingYin(friends.get(j).getFriend_name().toString()));
            pinYinNames[j] = StringHelper.getPingYin(friends.get(j).getFriend_name().toString());
        }
        String[] abc = new String[set.size()];
        int a = 0;
        for (String string : set) {
            abc[a] = string;
            a++;
        }

        System.arraycopy(pinYinNames, 0, names, set.size(), pinYinNames.length);
        // Case-insensitive sorting puts each single-letter header just before the names that start
        // with it, because a prefix sorts first: headers L and Z with names zhang and lisi give L,
        // lisi, Z, zhang, and "#" sorts ahead of every letter.
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        arrayList.add(names);
        // Index 0 holds the merged sorted array and index 1 holds the header letters alone, in
        // TreeSet order.
        arrayList.add(abc);
        return arrayList;
    }

    /**
     * 返回带索引标题的好友列表，类别字段：1为标题;0为真实数据。。。
     *
     * @param friends 要排序的原表
     * @return 格式化好排序的表
     */
    public static ArrayList<Friend> sortFriendIndex2(List<Friend> friends) {
        TreeSet<String> set = new TreeSet<>();
        ArrayList<Friend> arrayList = new ArrayList<>();
        for (Friend friend : friends) {
            // Here the pinyin name stored on each friend is the header-character form, not the
            // full pinyin that sortFriendIndex stores.
            String pinyinName = StringHelper.getPinYinHeaderChar(friend.getFriend_name()).toString();
            friend.setPinyinName(pinyinName);
            String index = pinyinName.substring(0, 1);
            String reg = "[a-zA-Z]";
            boolean isCract = index.matches(reg);
            if (isCract) {
                set.add(index);
            } else {
                set.add("#");
            }
        }
        String[] abc = new String[set.size()];
        int a = 0;
        for (String string : set) {
            abc[a] = string;
            a++;
        }
        // Re-sorting case-insensitively brings together letters that TreeSet orders by case: a
        // natural order of B, a becomes a, B.
        Arrays.sort(abc, String.CASE_INSENSITIVE_ORDER);
        for (String indexStr : abc) {
            Friend indexRow = new Friend();
            indexRow.setFriend_name(indexStr);
            // Header rows are new Friend objects whose name is the letter and whose isIndex is
            // "1"; real friends get "0" below.
            indexRow.setIsIndex("1");
            arrayList.add(indexRow);
            // Sorts the caller's list in place by pinyin name, so friends appear in that order
            // under each header; the sort is repeated once per header.
            Collections.sort(friends, new SortByPinyinName());
            for (Friend friend : friends) {
                // The same "#" rule as above is applied again, so each friend is added under
                // exactly the one header that was computed for it.
                String indexStr2 = friend.getPinyinName().substring(0, 1);
                String reg = "[a-zA-Z]";
                boolean isCract = indexStr2.matches(reg);
                if (!isCract) {
                    indexStr2 = "#";
                }
                if (indexStr.equals(indexStr2)) {
                    friend.setIsIndex("0");
                    friend.setFriend_name(friend.getFriend_name());
                    arrayList.add(friend);
                }
            }
        }
        return arrayList;
    }

    /**
     * 返回排序后的名称数组（含索引字母）与索引字母数组
     *
     * @param persons 要排序的原表
     * @return 格式化好排序的表, 将拼音名称存入
     */
    public static ArrayList<String[]> sortGroupPersonIndex(List<GroupDetail.ResultBean.GroupPersonsBean> persons) {
        // Same steps as sortFriendIndex, applied to group members and keyed by user name instead
        // of friend name.
        TreeSet<String> set = new TreeSet<>();
        ArrayList<String[]> arrayList = new ArrayList<>();
        for (GroupDetail.ResultBean.GroupPersonsBean person : persons) {
            String index = StringHelper.getPinYinHeaderChar(person.getUser_name()).substring(0, 1);
            String reg = "[a-zA-Z]";
            boolean isCract = index.matches(reg);
            if (isCract) {
                set.add(index);
            } else {
                set.add("#");
            }
        }
        String[] names = new String[persons.size() + set.size()];//拼音名称
        int i = 0;
        for (String string : set) {
            names[i] = string;
            i++;
        }
        String[] pinYinNames = new String[persons.size()];//拼音名称
        for (int j = 0; j < persons.size(); j++) {
            persons.get(j).setPinyinName(StringHelper.getPingYin(persons.get(j).getUser_name().toString()));
            pinYinNames[j] = StringHelper.getPingYin(persons.get(j).getUser_name().toString());
        }
        String[] abc = new String[set.size()];
        int a = 0;
        for (String string : set) {
            abc[a] = string;
            a++;
        }

        System.arraycopy(pinYinNames, 0, names, set.size(), pinYinNames.length);
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        arrayList.add(names);
        arrayList.add(abc);
        return arrayList;
    }

    /**
     * 返回带索引标题的群成员列表，类别字段：1为标题;0为真实数据。。。
     *
     * @param persons 要排序的原表
     * @return 格式化好排序的表
     */
    public static ArrayList<GroupDetail.ResultBean.GroupPersonsBean> sortGrouppersonIndex2(List<GroupDetail.ResultBean.GroupPersonsBean> persons) {
        // Same as sortFriendIndex2, but for group members: header rows are new beans whose user
        // name is the letter, and the passed list is sorted in place by pinyin name.
        TreeSet<String> set = new TreeSet<>();
        ArrayList<GroupDetail.ResultBean.GroupPersonsBean> arrayList = new ArrayList<>();
        for (GroupDetail.ResultBean.GroupPersonsBean person : persons) {
            String pinyinName = StringHelper.getPinYinHeaderChar(person.getUser_name()).toString();
            person.setPinyinName(pinyinName);
            String index = pinyinName.substring(0, 1);
            String reg = "[a-zA-Z]";
            boolean isCract = index.matches(reg);
            if (isCract) {
                set.add(index);
            } else {
                set.add("#");
            }
        }
        String[] abc = new String[set.size()];
        int a = 0;
        for (String string : set) {
            abc[a] = string;
            a++;
        }
        Arrays.sort(abc, String.CASE_INSENSITIVE_ORDER);
        for (String indexStr : abc) {
            GroupDetail.ResultBean.GroupPersonsBean indexRow = new GroupDetail.ResultBean.GroupPersonsBean();
            indexRow.setUser_name(indexStr);
            indexRow.setIsIndex("1");
            arrayList.add(indexRow);
            Collections.sort(persons, new SortGroupPersonByPinyinName());
            for (GroupDetail.ResultBean.GroupPersonsBean person : persons) {
                String indexStr2 = person.getPinyinName().substring(0, 1);
                String reg = "[a-zA-Z]";
                boolean isCract = indexStr2.matches(reg);
                if (!isCract) {
                    indexStr2 = "#";
                }
                if (indexStr.equals(indexStr2)) {
                    person.setIsIndex("0");
                    person.setUser_name(person.getUser_name());
                    arrayList.add(person);
                }
            }
        }
        return arrayList;
    }

    /**
     * 返回排序后的拼音名称数组
     *
     * @param friends 要排序的原表
     * @return 格式化好排序的表, 将拼音名称存入
     */
    public static ArrayList<String[]> sortNameIndex(List<Friend> friends) {
        TreeSet<String> set = new TreeSet<>();
        ArrayList<String[]> arrayList = new ArrayList<>();
        for (Friend friend : friends) {
            String index = StringHelper.getPinYinHeaderChar(friend.getFriend_name()).substring(0, 1);
            try {
                Integer.parseInt(index);
                set.add("#");
            } catch (Exception e) {
                set.add(index);
            }
        }
        String[] pinYinNames = new String[friends.size()];//拼音名称
        for (int j = 0; j < friends.size(); j++) {
            // Stores the full pinyin form on each friend so that sortNameList can match these
            // strings back to them.
            friends.get(j).setPinyinName(StringHelper.getPingYin(friends.get(j).getFriend_name().toString()));
            pinYinNames[j] = StringHelper.getPingYin(friends.get(j).getFriend_name().toString());
        }
        // Unlike sortFriendIndex, the returned list holds one array only: the full pinyin names
        // sorted case-insensitively, with no header letters mixed in.
        Arrays.sort(pinYinNames, String.CASE_INSENSITIVE_ORDER);
        arrayList.add(pinYinNames);
        return arrayList;
    }

    /**
     * 作用是返回过滤后的结果集的排序地址表记
     *
     * @param srcNames 查询结果集的pinyin组
     * @param list     原表单
     * @return 过滤排序后的表
     */
    public static List<Friend> sortNameList(String[] srcNames, List<Friend> list) {
        List<Friend> newList = new ArrayList<>();
        for (int i = 0; i < srcNames.length; i++) {
            // Same lookup as sortFriendList, but single-character strings are skipped rather than
            // turned into header rows; matched friends are still removed from the passed list.
            if (srcNames[i].length() != 1) {
                for (int j = 0; j < list.size(); j++) {
                    if (srcNames[i].equals(list.get(j).getPinyinName())) {
                        newList.add(list.get(j));
                        list.remove(j);
                    }
                }
            }
        }
        return newList;
    }

}
