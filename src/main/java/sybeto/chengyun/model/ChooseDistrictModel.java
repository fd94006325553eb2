/*
 * Leaf of the region tree: a district with only the inherited fields.
 */
package sybeto.chengyun.model;

public class ChooseDistrictModel extends ChooseBaseModel {
}
