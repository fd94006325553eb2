package sybeto.chengyun.model;

/**
 * A region of the picker tree (province, city or district), keyed by its adcode.
 */
public class ChooseBaseModel {
    String name;
    String adcode;
    String sortLetters;

    public String getName() {
        return name;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}
