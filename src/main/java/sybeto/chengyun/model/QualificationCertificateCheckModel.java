/*
 * Check result for a qualification certificate: status, remark and prompt message, all read-only
 * strings.
 */
package sybeto.chengyun.model;

public class QualificationCertificateCheckModel {
    String check_status;
    String check_remark;
    String prompt_msg;

    public String getCheck_status() {
        return check_status;
    }

    public String getCheck_remark() {
        return check_remark;
    }

    public String getPrompt_msg() {
        return prompt_msg;
    }
}
