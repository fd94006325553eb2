/*
 * A read-only holder of an assessment's int assess, content and label; unset values stay 0 or
 * null.
 */
package sybeto.chengyun.model;

public class AssessModel {
    int assess;
    String content;
    String label;

    public int getAssess() {
        return assess;
    }

    public String getContent() {
        return content;
    }

    public String getLabel() {
        return label;
    }
}
