/*
 * City node of the region tree: the base fields plus its districts, an empty list until filled.
 */
package sybeto.chengyun.model;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityModel extends ChooseBaseModel {
    List<ChooseDistrictModel> children = new ArrayList<>();

    public List<ChooseDistrictModel> getChildren() {
        return children;
    }
}
