/*
 * Raw Comparator that orders ChooseBaseModel items by sort letter: "@" first, "#" last, others by
 * String.compareTo. Objects of any other type make the cast throw ClassCastException.
 */
package sybeto.chengyun.utils;

import java.util.Comparator;

import sybeto.chengyun.model.ChooseBaseModel;

/**
 * 按字母顺序排序
 */
public class SortLetterComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        ChooseBaseModel lhs = (ChooseBaseModel) o1;
        ChooseBaseModel rhs = (ChooseBaseModel) o2;
        return compareSortLetters(lhs, rhs);
    }

    /**
     * 比较大小
     */
    public int compareSortLetters(ChooseBaseModel lhs, ChooseBaseModel rhs) {
        // -- >返回负则实例对象小，排在前面；返回正数则实例对象大，排在后面
        if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
            // Equal letters are checked first, so two "@" or two "#" entries tie at 0.
            return 0;
        } else if (lhs.getSortLetters().equals("@") || rhs.getSortLetters().equals("#")) {
            // For example "@" against "A", or "Z" against "#", gives -1.
            return -1;
        } else if (lhs.getSortLetters().equals("#") || rhs.getSortLetters().equals("@")) {
            return 1;
        } else {
            // Other letters compare by UTF-16 code units, so "B" against "A" is positive.
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }
    }
}
