/*
 * Qualification certificate entry: validity start and end dates as strings, an is_me_upload flag
 * and the certificate string itself, all read-only.
 */
package sybeto.chengyun.model;

public class QualificationCertificateModel {
    String period_start_date;
    String period_end_date;
    String is_me_upload;
    String qualification_certificate;

    public String getPeriod_start_date() {
        return period_start_date;
    }

    public String getPeriod_end_date() {
        return period_end_date;
    }

    public String getIs_me_upload() {
        return is_me_upload;
    }

    public String getQualification_certificate() {
        return qualification_certificate;
    }
}
